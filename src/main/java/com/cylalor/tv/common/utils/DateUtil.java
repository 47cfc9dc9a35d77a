/*
 * Formats epoch milliseconds with the default locale and time zone.
 */
package com.cylalor.tv.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** 当前时间 yyyyMMddHHmmss */
	public static String getDateTime() {
		return msec2String(System.currentTimeMillis(), "yyyyMMddHHmmss");
	}

	/**
	 * A new formatter is built on each call, since SimpleDateFormat is not thread-safe.
	 */
	public static String msec2String(long msec, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(msec));
	}
}
