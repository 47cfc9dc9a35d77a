/*
 * Reads terminal details; any exception, including a null context, yields an empty package name.
 */
package com.mirono.statistics.terminalinfo;

import android.content.Context;

/**
 * 终端信息读取
 */
public class GetContentUtil {

	/**
	 * 当前应用包名, 取不到时为 ""
	 */
	public static String getPackageName(Context context) {
		try {
			return context.getPackageName();
		} catch (Exception e) {
			return "";
		}
	}
}
