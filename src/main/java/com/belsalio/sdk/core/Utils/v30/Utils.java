/*
 * Two static helpers: one formats a second count as zero-padded hours, minutes and seconds, and
 * one decodes a drawable resource into a Bitmap.
 */
package com.belsalio.sdk.core.Utils.v30;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Locale;

public class Utils {

    /** 秒数转 HH:mm:ss，如 3725 得 01:02:05 */
    public static String secondToString(int second) {
        // Hours do not wrap at 24, so 90000 gives 25:00:00; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /** 读取图片资源；.9.png 资源保留其九宫格数据 */
    public static Bitmap drawableToBitamp(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
