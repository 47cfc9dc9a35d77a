/*
 * Keeps screen metrics in a process-wide singleton and scales sizes designed for a 1280x720 layout
 * to the real screen. init must run before the change methods. Until then the fields hold the
 * design size, so every size passes through unchanged.
 */
package com.belsalio.sdk.core.Utils.v30;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：广告素材按 1280x720 设计，按实际屏幕等比换算
 */
public class DisplayManagers {
    private static final float DESIGN_WIDTH = 1280f;
    private static final float DESIGN_HEIGHT = 720f;

    private static DisplayManagers instance = new DisplayManagers();

    private int mScreenWidth = (int) DESIGN_WIDTH;
    private int mScreenHeight = (int) DESIGN_HEIGHT;
    private int mScreenDpi = DisplayMetrics.DENSITY_DEFAULT;
    private float mScaledDensity = 1f;

    public static DisplayManagers getInstance() {
        return instance;
    }

    public void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDpi = dm.densityDpi;
        mScaledDensity = dm.scaledDensity;
    }

    public int changeWidthSize(int size) {
        // Multiplies first and then divides by the float design width; e.g. 100 on a 1920-wide
        // screen gives 100*1920/1280 = 150.
        return (int) (size * mScreenWidth / DESIGN_WIDTH);
    }

    public int changeHeightSize(int size) {
        return (int) (size * mScreenHeight / DESIGN_HEIGHT);
    }

    /** 返回 sp 值，供 setTextSize(float) 使用 */
    public float changeTextSize(int size) {
        // Scales like width, then divides by scaledDensity so that setTextSize in sp ends at the
        // scaled pixel size; e.g. 30 on a 1920-wide screen at scaledDensity 1.5 gives 45/1.5 = 30
        // sp.
        return size * mScreenWidth / DESIGN_WIDTH / mScaledDensity;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenDpi() {
        return mScreenDpi;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to nearest; e.g. 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
