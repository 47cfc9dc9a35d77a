/*
 * Reads the status bar height from the framework dimen resource, and switches the status bar icons
 * to dark through StatusBarHelper on API 23 and above.
 */
package com.rentarix.appstore.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.rentarix.appstore.ui.view.StatusBarHelper;

/**
 * 状态栏高度与深色图标模式
 */
public class StatusBarCompat {

    public static int getStatusBarHeight(Context context) {
        // The dimen is looked up by name through getIdentifier. A result of 0 means it was not
        // found, and the height is then reported as 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 状态栏改为深色图标
     *
     * @return 1 表示已设置；系统不支持（Android 6.0 以下）时返回 0
     */
    public static int setStatusBarDarkMode(Activity activity) {
        // The return value lets callers tell whether dark mode was applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarMode(activity, true);
            return 1;
        }
        return 0;
    }
}
