/*
 * Every method passes the message through String.valueOf, so a null message is logged as the text
 * "null". One lazily created instance is shared; the two-argument methods log under the caller's
 * tag, and w(String) uses the shared tag.
 */
package com.htc.ad.common;

import android.util.Log;

/**
 * Log output of the ad SDK, through android.util.Log. The one-argument w() logs under the "htcAD"
 * tag.
 */
public class Logger {
    private static final String TAG = "htcAD";
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile Logger instance = null;

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
