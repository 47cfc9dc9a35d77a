/*
 * Starts the auth process from the files directory with the given configuration and keeps the port
 * it reports; getAuthPort returns that port once it is positive and otherwise falls back to
 * AUTH_PORT from Config. The conf file names follow the process name, for example "auth.conf" and
 * "auth_rt.conf" when no name is configured.
 */
package com.vo.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.Config;
import com.vooleglib.MironoGLib;

/**
 * 按 mirono.properties 启动本地鉴权进程：进程文件为 authfilename，放在应用的 files 目录，
 * 由 MironoGLib 启动并返回其端口；未启动时端口为配置的 authport。
 */
public class ConfigAuth implements IAuth {
	private int port = 0;

	@Override
	public boolean startAuth(Context context, String appConfInfo) {
		String authfilepath = getDir(context) + "/" + v_getAuthFileName();
		LogUtil.d("ConfigAuth-->startAuth-->" + authfilepath);
		port = MironoGLib.executeAutoPort(authfilepath, appConfInfo);
		LogUtil.d("ConfigAuth-->startAuth-->port-->" + port);
		return port > 0;
	}

	@Override
	public String getAuthPort() {
		return port > 0 ? String.valueOf(port) : Config.GetInstance().getAUTH_PORT();
	}

	@Override
	public String getDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	@Override
	public String v_getAuthConfName() {
		return v_getAuthFileName() + ".conf";
	}

	@Override
	public String v_getAuthConfRtName() {
		return v_getAuthFileName() + "_rt.conf";
	}

	@Override
	public String v_getAuthFileName() {
		String name = Config.GetInstance().getAUTH_FILE_NAME();
		return TextUtils.isEmpty(name) ? "auth" : name;
	}
}
