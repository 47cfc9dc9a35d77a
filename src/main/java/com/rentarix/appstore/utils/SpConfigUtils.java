/*
 * Stores typed values in one private SharedPreferences file. The typed setter or getter is chosen
 * from the runtime class of the value being written or of the default being read.
 */
package com.rentarix.appstore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置（单个文件 "config"）：值的类型由写入的值或读取时的默认值决定。
 */
public class SpConfigUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, including Double and null, is stored as a string: 1.5d becomes
            // "1.5", and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk asynchronously; the new value is visible in memory at once.
        editor.apply();
    }

    /**
     * Read with a default of the same type that was written. get(ctx, k, 0f) on a key written by
     * put(ctx, k, 1.5d) throws ClassCastException, because the stored value is a string.
     */
    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null default reads the key as a string and returns null if the key is missing.
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
