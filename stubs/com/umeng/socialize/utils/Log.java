// Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves:
// its log, on android.util.Log when Config.DEBUG is on.
package com.umeng.socialize.utils;

import com.umeng.socialize.Config;

public class Log {
    private static final String TAG = "umengsocial";

    public static void d(String tag, String msg) {
        if (Config.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void um(String msg) {
        if (Config.DEBUG) {
            android.util.Log.w(TAG, msg);
        }
    }
}
