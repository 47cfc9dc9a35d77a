/*
 * Detects rapid repeat clicks using one static timestamp that both checks read and overwrite, so
 * calling either one restarts the interval for the other.
 */
package com.cylalor.tv.common.utils;

public class ClickUtils {

	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// On the first call lastClickTime is 0, so timeD is the whole epoch time and the result is
		// false.
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (0 < timeD && timeD < 1800) {
			return true;
		}
		return false;
	}
	
	/**
	 * 使用时间判断
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		return false;
	}

}
