/*
 * Converts density-independent sizes to pixels and reports the screen size. All values are read
 * from the display metrics of the AppContext singleton's resources, so that instance must exist
 * before any call.
 */
package com.rentarix.appstore.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.rentarix.appstore.global.AppContext;

/**
 * 屏幕尺寸相关
 *
 */
public final class ScreenUtil {

	/**
	 * 获取dm值
	 * 
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics2() {
		return AppContext.getInstance().getResources().getDisplayMetrics();
	}

	/**
	 * dp值转换成实际像素值
	 *
	 */
	public static int dpToPx(float dp) {
		// The cast truncates. At density 2.75, 10 dp gives 27.5 and returns 27.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ScreenUtil.getDisplayMetrics2());
	}

	/**
	 * 屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth() {
		// Comes from the current resources' metrics, so width and height follow the device's
		// current orientation.
		return AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度
	 * 
	 * @return
	 */
	public static int getScreenHeight() {
		return  AppContext.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

}
