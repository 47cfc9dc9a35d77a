/*
 * The effect has three steps: setTranslucent lets the window draw behind the status bar, the
 * placeholder's height is set to the bar's height so content starts below it, and setStatusBarMode
 * picks the icon shade. apply runs the steps in that order. The other public methods are aliases
 * of apply or setStatusBarMode, and the one-argument apply does only the first step.
 */
package com.rentarix.appstore.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rentarix.appstore.utils.StatusBarCompat;

/**
 * 沉浸式状态栏：内容画到状态栏下面，页面顶部的占位 View（status_bar_fix）撑到状态栏的高度；
 * boolean 参数为 true 时状态栏用深色图标（浅色背景的页面）。
 */
public class StatusBarHelper {

    /** 透明状态栏，内容延伸到状态栏下面 */
    public static void setTranslucent(Activity activity) {
        // From Android 5.0 the bar is made fully transparent and the layout flags let content
        // extend under it. FLAG_TRANSLUCENT_STATUS is cleared because it would lay a
        // semi-transparent background over the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // ORed into the current flags, so existing settings such as light-bar icons are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android 4.4 offers only the translucent flag, so the bar keeps a semi-transparent
            // background there.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 深色图标（darkIcons 为 true）或浅色图标，需要 Android 6.0 */
    public static void setStatusBarMode(Activity activity, boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The flags are read and modified rather than replaced, so the layout flags from
            // setTranslucent survive. Below 6.0 nothing changes.
            int flags = decor.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** 透明状态栏 + 占位 View 设为状态栏高度 + 图标颜色 */
    public static void apply(Activity activity, View statusBarFix, boolean darkIcons) {
        setTranslucent(activity);
        // A null view, or one without layout params, is skipped, but the window and icon settings
        // are still applied.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            if (params != null) {
                params.height = StatusBarCompat.getStatusBarHeight(activity);
                statusBarFix.setLayoutParams(params);
            }
        }
        setStatusBarMode(activity, darkIcons);
    }

    /**
     * Sets only translucency; neither the placeholder nor the icon colour is touched.
     */
    public static void apply(Activity activity) {
        setTranslucent(activity);
    }

    public static void applyStatusBarFix(Activity activity, View statusBarFix, boolean darkIcons) {
        apply(activity, statusBarFix, darkIcons);
    }

    public static void fitStatusBar(Activity activity, View statusBarFix, boolean darkIcons) {
        apply(activity, statusBarFix, darkIcons);
    }

    public static void fixStatusBar(Activity activity, View statusBarFix, boolean darkIcons) {
        apply(activity, statusBarFix, darkIcons);
    }

    public static void setupStatusBar(Activity activity, View statusBarFix, boolean darkIcons) {
        apply(activity, statusBarFix, darkIcons);
    }

    public static void setup(Activity activity, View statusBarFix, boolean darkIcons) {
        apply(activity, statusBarFix, darkIcons);
    }

    public static void applyStatusBar(Activity activity, View statusBarFix, boolean darkIcons) {
        apply(activity, statusBarFix, darkIcons);
    }

    public static void setStatusBarView(Activity activity, View statusBarFix, boolean darkIcons) {
        apply(activity, statusBarFix, darkIcons);
    }

    /**
     * This method and setLightStatusBar change only the icon colour.
     */
    public static void setStatusBar(Activity activity, boolean darkIcons) {
        setStatusBarMode(activity, darkIcons);
    }

    public static void setLightStatusBar(Activity activity, boolean darkIcons) {
        setStatusBarMode(activity, darkIcons);
    }
}
