/*
 * Turns raw values into display strings: durations, an age from a birthday, sex codes as localized
 * strings, and share text with whitespace removed by NetworkUtils.
 */
package com.rentarix.appstore.utils;

import com.rentarix.appstore.R;
import com.rentarix.appstore.global.AppContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时长、年龄、性别和分享文字的显示格式
 */
public class TimeFormatter {

    /** 秒数格式化为 mm:ss，超过一小时为 HH:mm:ss */
    public static String formatDuration(long seconds) {
        // 3725 seconds gives h 1, m 2, s 5, shown as "01:02:05". 125 seconds gives "02:05".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 分享文字去掉空白和换行 */
    public static String format(String text) {
        return NetworkUtils.removeWhitespace(text);
    }

    /** 由 "yyyy-MM-dd..." 形式的生日算出周岁；无法解析时返回 "" */
    public static String calculateAge(String birthday) {
        // The input needs at least "yyyy-MM-dd". Only the first 10 characters are parsed, so any
        // trailing time is ignored.
        if (birthday == null || birthday.length() < 10) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday.substring(0, 10));
            Calendar birth = Calendar.getInstance();
            birth.setTime(date);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // One year is subtracted if this year's birthday has not yet come by day of year. Born
            // on day 200 with today being day 150, the age is one less.
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            // The result is clamped at 0, so a birthday in the future shows "0".
            return String.valueOf(Math.max(age, 0));
        } catch (Exception e) {
            return "";
        }
    }

    /** "1" 男，"2" 女，其他为 "" */
    public static String formatSex(String sex) {
        if ("1".equals(sex)) {
            return AppContext.getAppContext().getString(R.string.sex_male);
        } else if ("2".equals(sex)) {
            return AppContext.getAppContext().getString(R.string.sex_female);
        }
        return "";
    }
}
