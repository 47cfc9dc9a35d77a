/*
 * Opens the picture picker from com.luck.picture.lib in four preset configurations, each one
 * fluent chain started from the given Activity with the default picture style. The two methods
 * that take a camera flag pass a 1:1 aspect pair to private configurers. openCamera goes to one
 * setter and its negation to the next, so exactly one of the two receives true. The Simple
 * variants take no camera flag and pass no aspect pair.
 */
package com.rentarix.appstore.utils.tools;

import android.app.Activity;

import com.luck.picture.lib.c_2;
import com.rentarix.appstore.R;

public class ImagePickerHelper {

    /**
     * 图片选择器
     */
    public static void openImagePicker(Activity context, boolean openCamera) {
        // The aspect pair is fixed at 1 and 1 here; configureImagePicker is where other ratios
        // could be passed.
        configureImagePicker(context, openCamera, 1, 1);
    }

    /**
     * 图片选择器（另一套配置）
     */
    public static void openCropImagePicker(Activity context, boolean openCamera) {
        configureCropImagePicker(context, openCamera, 1, 1);
    }

    /**
     * aspectX and aspectY are the only values that vary between callers; every other setting in
     * the chain is constant.
     */
    private static void configureImagePicker(Activity context, boolean openCamera,
                                             int aspectX, int aspectY) {
        // 打开图片选择器
        c_2.a(context)
                .b(com.luck.picture.lib.config.a_2.b())
                .a(R.style.picture_default_style)
                .a(true)
                .h(true)
                .a(aspectX, aspectY)
                .g(true)
                .d(openCamera)
                .e(!openCamera)
                .f(false)
                .d(100)
                .c(false)
                .e(188);
    }

    /**
     * Same shape as configureImagePicker plus further fixed settings, among them a constant 160 by
     * 160 pair set before the aspect pair.
     */
    private static void configureCropImagePicker(Activity context, boolean openCamera,
                                                 int aspectX, int aspectY) {
        // 打开图片选择器
        c_2.a(context)
                .a(com.luck.picture.lib.config.a_2.b())
                .a(R.style.picture_default_style)
                .c(3)
                .b(1)
                .m(true)
                .k(false)
                .j(true)
                .a(true)
                .h(true)
                .i(true)
                .b(160, 160)
                .a(aspectX, aspectY)
                .g(true)
                .l(false)
                .b(false)
                .d(openCamera)
                .e(!openCamera)
                .f(false)
                .d(100)
                .c(false)
                .e(188);
    }

    /**
     * Shortest chain: no aspect pair, no camera flags, and false where the other plain variant
     * passes true.
     */
    public static void openImagePickerSimple(Activity activity) {
        // 打开图片选择器
        c_2.a(activity)
                .b(com.luck.picture.lib.config.a_2.b())
                .a(R.style.picture_default_style)
                .a(false)
                .h(true)
                .d(100)
                .e(188);
    }

    /**
     * Mirrors configureCropImagePicker but drops the aspect pair and the camera flags, and passes
     * false where that chain passes true.
     */
    public static void openCropImagePickerSimple(Activity activity) {
        // 打开图片选择器
        c_2.a(activity)
                .a(com.luck.picture.lib.config.a_2.b())
                .a(R.style.picture_default_style)
                .c(3)
                .b(1)
                .m(true)
                .k(false)
                .j(true)
                .a(false)
                .h(true)
                .i(true)
                .b(160, 160)
                .g(true)
                .l(false)
                .d(100)
                .c(false)
                .e(188);
    }

}
