// Stand-in for the renderscript-v8 support library (android.support.v8.renderscript), which no registry serves;
// it hands on to the framework's android.renderscript. Where the platform has no RenderScript runtime,
// create() throws RSRuntimeException.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    final android.renderscript.RenderScript rs;

    private RenderScript(android.renderscript.RenderScript rs) {
        this.rs = rs;
    }

    /**
     * Only the framework runtime is tried here; the support library can fall back to a runtime it
     * bundles.
     */
    public static RenderScript create(Context context) {
        try {
            return new RenderScript(android.renderscript.RenderScript.create(context));
        } catch (RuntimeException | LinkageError e) {
            throw new RSRuntimeException("RenderScript is not available", e);
        }
    }

    public void destroy() {
        rs.destroy();
    }
}
