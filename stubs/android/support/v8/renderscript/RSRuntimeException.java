// Stand-in for the renderscript-v8 support library (android.support.v8.renderscript), which no registry serves;
// it hands on to the framework's android.renderscript.
package android.support.v8.renderscript;

public class RSRuntimeException extends RuntimeException {
    public RSRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
