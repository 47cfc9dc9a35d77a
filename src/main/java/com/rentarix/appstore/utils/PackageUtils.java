/*
 * Checks whether a package is installed by asking the PackageManager for its info.
 */
package com.rentarix.appstore.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用安装情况
 */
public class PackageUtils {

    /** 包名对应的应用已安装时返回 true */
    public static boolean isPackageAvailable(Context context, String packageName) {
        // A null context or a null or empty package name returns false without querying.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 are enough because only existence matters; NameNotFoundException means the
            // package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
