/*
 * Typed wrappers over SharedPreferences in which the caller names both the file and the key. Each
 * file is separate, so "user" and "service" hold unrelated keys. All writes use apply, so a value
 * is visible in memory at once and reaches disk asynchronously.
 */
package com.rentarix.appstore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：每个值都以 (文件名, 键) 定位。
 */
public class SpUtils {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return prefs(context, fileName).getString(key, defValue);
    }

    public static String getString2(Context context, String fileName, String key, String defValue) {
        // Another name for getString, with the same result.
        return getString(context, fileName, key, defValue);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String fileName, String key, boolean defValue) {
        return prefs(context, fileName).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static int getInt2(Context context, String fileName, String key, int defValue) {
        return prefs(context, fileName).getInt(key, defValue);
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        prefs(context, fileName).edit().putLong(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException if the key was stored as another type, such as
     * an int.
     */
    public static long getLong(Context context, String fileName, String key, long defValue) {
        return prefs(context, fileName).getLong(key, defValue);
    }

    /** 清空整个文件 */
    public static void clear(Context context, String fileName) {
        // Removes every key in this file only; other files are untouched.
        prefs(context, fileName).edit().clear().apply();
    }
}
