/*
 * Authenticates the device by running MironoGLib against a set of config and auth files and
 * remembers the port it reports. startAuth first copies three assets into the directory from
 * getDir when each is missing, then builds an IMEI-based identifier, caching the IMEI in
 * SharedPreferences, and finally calls executeAutoPort. getAuthPort returns that port, so its
 * value reflects authentication only after startAuth has run.
 */
package com.vo.sdk.vr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylalor.tv.common.utils.DeviceUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.base.ConfigAuth;
import com.vooleglib.MironoGLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VRAuth extends ConfigAuth {
	/**
	 * Starts at 18080 and is replaced by whatever executeAutoPort returns, including zero or
	 * negative values.
	 */
	private int port = 18080;

	@Override
	public boolean startAuth(Context context, String sn) {
		LogUtil.d("VRAuth-->startAuth-->start");
		String dir = getDir(context);
		String authconfilepath = dir + "/" + v_getAuthConfName();
		// Each asset is copied only when its target file is absent, so files already in the
		// directory are kept across runs.
		if (!new File(authconfilepath).exists()) {
			LogUtil.d("VRAuth-->startAuth-->copy config file");
			InputStream inputStream;
			try {
				inputStream = context.getAssets().open(v_getAuthConfName());
				byte[] buffer = new byte[8192];
				int count = 0;
				// Bytes go to a "_tmp" file that is then renamed onto the final name; reading
				// stops when read returns zero or -1.
				FileOutputStream fout = new FileOutputStream(authconfilepath
						+ "_tmp");
				while ((count = inputStream.read(buffer)) > 0) {
					fout.write(buffer, 0, count);
				}
				new File(authconfilepath + "_tmp").renameTo(new File(
						authconfilepath));
				fout.close();
				inputStream.close();
			} catch (IOException e1) {
				// A failed copy is only printed, and startAuth continues with the next file and
				// the native call.
				e1.printStackTrace();
			}

		}
		String authconffilepath = dir + "/" + v_getAuthConfRtName();
		if (!new File(authconffilepath).exists()) {
			LogUtil.d("VRAuth-->startAuth-->copy rtconfig file");
			InputStream inputStream;
			try {
				inputStream = context.getAssets().open(v_getAuthConfRtName());
				byte[] buffer = new byte[8192];
				int count = 0;
				FileOutputStream fout = new FileOutputStream(authconffilepath
						+ "_tmp");
				while ((count = inputStream.read(buffer)) > 0) {
					fout.write(buffer, 0, count);
				}
				new File(authconffilepath + "_tmp").renameTo(new File(
						authconffilepath));
				fout.close();
				inputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		String authfilepath = dir + "/" + v_getAuthFileName();
		if (!new File(authfilepath).exists()) {
			LogUtil.d("VRAuth-->startAuth-->copy auth file");
			InputStream inputStream;
			try {

				// On API level 21 or newer the asset with the "_50" suffix is tried first, and the
				// plain asset name is used if opening it throws.
				if(DeviceUtil.getSDKVersionNumber() >= 21){
					try {
						inputStream = context.getAssets().open(v_getAuthFileName() + "_50");
					} catch (Exception e) {
						inputStream = context.getAssets().open(v_getAuthFileName());
					}
				}else{
					inputStream = context.getAssets().open(v_getAuthFileName());
				}

				byte[] buffer = new byte[8192];
				int count = 0;
				FileOutputStream fout = new FileOutputStream(authfilepath
						+ "_tmp");
				while ((count = inputStream.read(buffer)) > 0) {
					fout.write(buffer, 0, count);
				}
				new File(authfilepath + "_tmp").renameTo(new File(authfilepath));
				fout.close();
				inputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// The sn argument is discarded; the identifier passed on is "IMEI:" plus the IMEI, or null
		// when no IMEI can be read.
		sn = null;

		// 获取Imei
		String imei = null;
		SharedPreferences shared = null;
		// DeviceUtil is asked for the IMEI only when the "IMEI" preferences hold none, and the
		// value is cached there only if non-empty, so an empty result is retried on the next call.
		shared = context.getSharedPreferences("IMEI", 0);
		imei = shared.getString("imei", "");

		// 判断是否已经有SharedPreferences文件
		if (TextUtils.isEmpty(imei)) {
			// 获取IMEI活动标识，仅在第一次安装时调用
			imei = DeviceUtil.getIMEI(context);

			LogUtil.d("VRAuth getIMEI-->" + imei);
			if (!TextUtils.isEmpty(imei)) {
				// 将IMEI活动标识保存到SharedPreferences中
				SharedPreferences.Editor editor = shared.edit();
				// putString的第一个参数是key值，第二个参数是根据key值填写的内容
				editor.putString("imei", imei);
				editor.commit();
				// SN卡号加上IMEI参数
				sn = "IMEI:" + imei;
			}
		} else {
			// SN卡号加上IMEI参数
			sn = "IMEI:" + imei;
		}

		LogUtil.d("MironoGLib execute start auth before");
		port = MironoGLib.executeAutoPort(authfilepath, sn);
		LogUtil.d("MironoGLib execute start auth after:" + port);
		// Authentication counts as successful only when the returned port is positive.
		return port > 0;
	}

	@Override
	public String getAuthPort() {
		return String.valueOf(port);
	}

}
