/*
 * Reports whether a package is installed by asking the package manager for its info and treating a
 * not-found exception as absent.
 */
package com.belsalio.sdk.core.Utils.v30;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class DeviceUtil {

    /** 包名对应的应用是否已安装 */
    public static boolean checkPackageExist(Context context, String packageName) {
        // A null or empty name counts as not installed, with no lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
