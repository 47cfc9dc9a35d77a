/*
 * Adds two display names on top of ImageLoader2's static methods: icons use the cover style, and
 * other images use the plain loader.
 */
package com.rentarix.appstore.utils;

import android.widget.ImageView;

/**
 * 图片加载：显示方法都在 {@link ImageLoader2}，这里补上游戏图标和普通图片两个名字。
 */
public class ImageLoaderUtils extends ImageLoader2 {

    /** 游戏图标，与游戏封面同样的圆角样式 */
    public static void displayIcon(String url, ImageView displayer) {
        displayGameCover(url, displayer);
    }

    public static void displayImage(String url, ImageView displayer) {
        displayPlain(url, displayer);
    }
}
