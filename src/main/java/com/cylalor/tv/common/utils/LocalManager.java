/*
 * Process-wide string store backed by one private SharedPreferences file. Until init runs, reads
 * return the default and writes are dropped.
 */
package com.cylalor.tv.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地键值存储（SharedPreferences）
 */
public class LocalManager {
	private static LocalManager instance = new LocalManager();
	private SharedPreferences preferences = null;

	private LocalManager() {
	}

	public static LocalManager GetInstance() {
		return instance;
	}

	public void init(Context context) {
		preferences = context.getSharedPreferences("mirono_local", Context.MODE_PRIVATE);
	}

	public String getLocal(String key, String defValue) {
		return preferences == null ? defValue : preferences.getString(key, defValue);
	}

	public void saveLocal(String key, String value) {
		if (preferences != null) {
			// commit writes synchronously, so the value is on disk when saveLocal returns.
			preferences.edit().putString(key, value).commit();
		}
	}
}
