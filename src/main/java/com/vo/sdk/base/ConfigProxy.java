/*
 * Starts the proxy process from the files directory, passing the configured PROXY_PORT, and keeps
 * the port it reports; getProxyPort returns that port once it is positive and otherwise the
 * configured one. The process name falls back to "proxy" when Config has none, so the path becomes
 * the files directory plus "/proxy".
 */
package com.vo.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.IProxy;
import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.Config;
import com.vooleglib.MironoGLib;

/**
 * 按 mirono.properties 启动本地播放代理进程：进程文件为 proxyfilename，放在应用的 files 目录，
 * 由 MironoGLib 启动并返回其端口；未启动时端口为配置的 proxyport。
 */
public class ConfigProxy implements IProxy {
	private int port = 0;

	@Override
	public boolean startProxy(Context context) {
		String proxyfilepath = getDir(context) + "/" + v_getProxyFileName();
		LogUtil.d("ConfigProxy-->startProxy-->" + proxyfilepath);
		port = MironoGLib.executeAutoPort(proxyfilepath, Config.GetInstance().getPROXY_PORT());
		LogUtil.d("ConfigProxy-->startProxy-->port-->" + port);
		return port > 0;
	}

	@Override
	public String getProxyPort() {
		return port > 0 ? String.valueOf(port) : Config.GetInstance().getPROXY_PORT();
	}

	@Override
	public String getDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	@Override
	public String v_getProxyFileName() {
		String name = Config.GetInstance().getPROXY_FILE_NAME();
		return TextUtils.isEmpty(name) ? "proxy" : name;
	}
}
