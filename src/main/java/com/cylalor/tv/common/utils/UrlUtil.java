/*
 * Reads one query parameter, decoded by Uri; returns null for a null URL or an absent key.
 */
package com.cylalor.tv.common.utils;

import android.net.Uri;

public class UrlUtil {
	public static String getValueFromUrl(String url, String key) {
		if (url == null) {
			return null;
		}
		return Uri.parse(url).getQueryParameter(key);
	}
}
