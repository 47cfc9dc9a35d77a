// Stand-in for the renderscript-v8 support library (android.support.v8.renderscript); see RenderScript.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private final android.renderscript.ScriptIntrinsicBlur script;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur script) {
        this.script = script;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.rs, e.element));
    }

    public void setRadius(float radius) {
        // Radius outside (0, 25] throws the framework's exception class, not the support
        // library's.
        script.setRadius(radius);
    }

    public void setInput(Allocation in) {
        script.setInput(in.allocation);
    }

    public void forEach(Allocation out) {
        script.forEach(out.allocation);
    }

    public void destroy() {
        script.destroy();
    }
}
