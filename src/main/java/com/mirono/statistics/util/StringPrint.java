/*
 * Debug logging under one fixed tag; a null message prints as "null".
 */
package com.mirono.statistics.util;

import android.util.Log;

/**
 * 统计模块日志
 */
public class StringPrint {
	private static final String TAG = "statistics";

	public static void print(String msg) {
		Log.d(TAG, "" + msg);
	}
}
