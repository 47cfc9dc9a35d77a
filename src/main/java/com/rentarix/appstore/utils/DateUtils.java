/*
 * Formats the current time with a given pattern and forwards version-code lookups to AppInfo.
 */
package com.rentarix.appstore.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期
 */
public class DateUtils {

    /** 按给定格式返回当前时间 */
    public static String getCurrentTime(String pattern) {
        // Locale.US keeps digits and month names the same whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static int getVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }
}
