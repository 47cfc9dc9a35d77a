/*
 * Sends debug, info, warning and error messages to the Android log under one fixed tag, so all SDK
 * output can be filtered together.
 */
package com.belsalio.sdk.core.Utils.v30;

import android.util.Log;

/**
 * 广告SDK日志
 */
public class Lg {
    private static final String TAG = "VAdSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
