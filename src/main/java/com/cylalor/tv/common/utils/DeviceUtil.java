/*
 * Static lookups of device identity and network address from Android system services.
 */
package com.cylalor.tv.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {

	/** 应用包名 */
	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// A 4-byte address is IPv4, so the first non-loopback IPv4 address in
					// enumeration order wins; IPv6-only devices get null.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.d("getLocalIpAddress--->" + e);
		}
		return null;
	}

	/** 取不到设备号（无权限）时用 ANDROID_ID */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw without the phone-state permission. That exception is caught
			// and, like a null or empty id, falls through to ANDROID_ID.
			String imei = tm == null ? null : tm.getDeviceId();
			if (imei != null && imei.length() > 0) {
				return imei;
			}
		} catch (Exception e) {
			LogUtil.d("getIMEI--->" + e);
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}
}
