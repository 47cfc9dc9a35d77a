/*
 * Rewrites a URL so its hid, uid and oemid query values match the logged-in user from AuthManager,
 * reading each current value by parsing the URL as a Uri.
 */
package com.mirono.epg.corelib.model.base;

import android.net.Uri;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;

public class BaseManager {
	public static final boolean USE_LOCL =true;
	public static final boolean USE_NEW_INTERFACE = true;
	public static final boolean USE_NEW_RESUME = true;

	public static String replaceHidUid(String url) {
		if (!TextUtils.isEmpty(url)) {
			String pHid = getValueFromUrl(url, "hid");
			String pUid = getValueFromUrl(url, "uid");
			String pOemid = getValueFromUrl(url, "oemid");

			// With no user the URL comes back unchanged, and a parameter that is absent or empty
			// is never replaced, so none is ever added.
			if (AuthManager.GetInstance().getUser() != null) {
				if (!TextUtils.isEmpty(pHid)) {
					String newHid = AuthManager.GetInstance().getUser().getHid();
					// Example: with hid=A in the URL and user hid H, every "hid=A" becomes
					// "hid=H"; the old text is used as a replaceAll pattern.
					url = url.replaceAll("hid=" + pHid, "hid=" + newHid);
				}
				if (!TextUtils.isEmpty(pUid)) {
					String newUid = AuthManager.GetInstance().getUser().getUid();
					url = url.replaceAll("uid=" + pUid, "uid=" + newUid);
				}
				if (!TextUtils.isEmpty(pOemid)) {
					String newOemid = AuthManager.GetInstance().getUser().getOemid();
					url = url.replaceAll("oemid=" + pOemid, "oemid=" + newOemid);
				}
			}
		}

		return url;
	}

	private static String getValueFromUrl(String url, String key) {
		Uri uri = Uri.parse(url);
		return uri.getQueryParameter(key);
	}

}
