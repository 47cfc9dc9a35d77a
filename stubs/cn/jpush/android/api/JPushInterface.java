// Plain stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves: no push server is reached,
// so no registration id is ever issued.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (debug) {
            android.util.Log.d("JPush", "init: no push server");
        }
    }

    /** Empty: no registration id without the push server. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
