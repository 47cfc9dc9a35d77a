/*
 * Reads this app's version and channel from the PackageManager through the application context,
 * and checks user input for symbol characters. Every call queries the PackageManager again. Lookup
 * failures fall back to 0 or "".
 */
package com.rentarix.appstore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rentarix.appstore.global.AppContext;

/**
 * 本应用的版本、渠道，以及输入内容的特殊符号检查
 */
public class AppInfo {

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 if the app's own package can't be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName() {
        Context context = AppContext.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 渠道名，取自 manifest 的 meta-data "UMENG_CHANNEL" */
    public static String getChannel() {
        Context context = AppContext.getAppContext();
        try {
            // GET_META_DATA is required; without it, info.metaData is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf is used because a meta-data value can be stored as a number
                // rather than a string.
                return String.valueOf(metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 含表情等特殊符号（辅助平面字符或符号类字符）时返回 true */
    public static boolean containsSpecialChar(String text) {
        // The loop steps by code point, so a surrogate pair is checked once as a whole. A null
        // text throws NullPointerException.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            // Any character outside the Basic Multilingual Plane (most emoji) counts. So does any
            // character in the So category, such as "©".
            if (Character.isSupplementaryCodePoint(codePoint)
                    || Character.getType(codePoint) == Character.OTHER_SYMBOL) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
