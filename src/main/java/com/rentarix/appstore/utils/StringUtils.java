/*
 * Null-safe string checks: a blank test and a mainland mobile number pattern, which three
 * phone-check names share.
 */
package com.rentarix.appstore.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtils {

    /** 中国大陆手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        // A whitespace-only string counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isValidPhone(String phone) {
        // The pattern also requires the second digit to be 3–9 and is anchored at both ends, so a
        // number starting "12", or one with spaces, fails.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }
}
