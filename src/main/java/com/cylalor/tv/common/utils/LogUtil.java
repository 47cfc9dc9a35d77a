/*
 * Writes every message under one tag; String.valueOf turns a null message into the text null
 * before it reaches Log.
 */
package com.cylalor.tv.common.utils;

import android.util.Log;

/**
 * SDK 日志输出，统一 tag
 */
public class LogUtil {
	private static final String TAG = "mironoSDK";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
