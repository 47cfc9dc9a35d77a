/*
 * Checks text for content after trimming, so null and "   " both give false.
 */
package com.mirono.android.client.UpAndAu.util;

public class StringUtil {

    /** 非 null 且去掉空白后非空 */
    public static boolean isNotNull(String s) {
        return s != null && s.trim().length() > 0;
    }
}
