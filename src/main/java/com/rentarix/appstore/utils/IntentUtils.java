/*
 * Builds one ACTION_VIEW intent for an apk file; all three methods return the same intent.
 */
package com.rentarix.appstore.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装 apk 的 Intent
 */
public class IntentUtils {

    public static Intent getInstallIntent(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        return intent;
    }

    public static Intent createInstallIntent(String apkPath) {
        return getInstallIntent(apkPath);
    }

    public static Intent getOpenFileIntent(String apkPath) {
        return getInstallIntent(apkPath);
    }
}
