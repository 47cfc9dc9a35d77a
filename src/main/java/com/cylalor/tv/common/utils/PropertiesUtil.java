/*
 * Loads one assets properties file at construction. If the file is missing or unreadable, the
 * failure is only logged and every lookup returns its default.
 */
package com.cylalor.tv.common.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets 下的 properties 文件
 */
public class PropertiesUtil {
	private Properties properties = new Properties();

	public PropertiesUtil(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			properties.load(is);
			is.close();
		} catch (Exception e) {
			LogUtil.d("PropertiesUtil--->" + fileName + "--->" + e);
		}
	}

	public String getProperty(String key, String defValue) {
		return properties.getProperty(key, defValue);
	}
}
