/*
 * Every method builds an explicit Intent for the given class from the caller's context. Only
 * startActivity(activity, cls) starts without a result. The requestCode overloads startActivity,
 * startForResult and launch all forward to startActivityForResult(Activity, ...).
 */
package com.rentarix.appstore.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 启动页面。带 int 参数的方法都以它作 requestCode，结果回到调用的 Activity 的 onActivityResult。
 */
public class ActivityUtils {

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /** 结果回到 fragment 的 onActivityResult */
    public static void startActivityForResult(Fragment fragment, Class<?> cls, int requestCode) {
        // The fragment must be attached, because the Intent's context comes from getActivity().
        fragment.startActivityForResult(new Intent(fragment.getActivity(), cls), requestCode);
    }

    /**
     * With a requestCode this overload starts for a result, unlike the two-argument startActivity.
     */
    public static void startActivity(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, requestCode);
    }

    public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, requestCode);
    }

    public static void launch(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, requestCode);
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
