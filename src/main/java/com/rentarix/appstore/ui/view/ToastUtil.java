/*
 * One static method that hands the context and text unchanged to ToastUtils.show, which decides
 * how the toast looks.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;

import com.rentarix.appstore.utils.ToastUtils;

/**
 * Short toast, under the name the history screen uses; the work is done by ToastUtils.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        ToastUtils.show(context, text);
    }
}
