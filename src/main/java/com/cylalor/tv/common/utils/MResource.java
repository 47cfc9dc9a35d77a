/*
 * Resolves a resource id by type and name in the app package; 0 means not found.
 */
package com.cylalor.tv.common.utils;

import android.content.Context;

/**
 * 按名字查资源 id（库里不能直接用 R）
 */
public class MResource {
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
