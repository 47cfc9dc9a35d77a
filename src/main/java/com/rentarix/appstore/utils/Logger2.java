/*
 * Static front for android.util.Log that drops every message unless debugEnabled is true. The
 * plain methods log under the tag "AppLog"; the tagged ones prefix the caller's tag with
 * "AppLog_", so tag "Net" logs under "AppLog_Net".
 */
package com.rentarix.appstore.utils;

import android.util.Log;

public class Logger2 {

	/**
	 * Off by default; the field is public, so it can also be set directly instead of through
	 * setDebugEnabled.
	 */
	public static boolean debugEnabled = false;
	public static void setDebugEnabled(boolean enable) {
		debugEnabled = enable;
	}
	public static void logInfo(String message) {
		if (debugEnabled) {
			Log.i("AppLog", message);
		}
	}

	public static void logDebug(String message) {
		if (debugEnabled) {
			Log.d("AppLog", message);
		}
	}

	public static void logError(String message) {
		if (debugEnabled) {
			Log.e("AppLog", message);
		}
	}

	public static void logInfoWithTag(String tag, String message) {
		if (debugEnabled) {
			Log.i("AppLog_" + tag, message);
		}
	}

	public static void logDebugWithTag(String tag, String message) {
		if (debugEnabled) {
			Log.d("AppLog_" + tag, message);
		}
	}

	public static void logErrorWithTag(String tag, String message) {
		if (debugEnabled) {
			Log.e("AppLog_" + tag, message);
		}
	}

	public static void logWarnWithTag(String tag, String message) {
		if (debugEnabled) {
			Log.w("AppLog_" + tag, message);
		}
	}

	public static void logErrorWithTagAndThrowable(String tag, String message, Throwable e) {
		if (debugEnabled) {
			Log.e("AppLog_" + tag, message, e);
		}
	}

}
