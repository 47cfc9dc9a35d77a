/*
 * Singleton that starts, probes and stops the local proxy process through an OEM-supplied IProxy.
 * Before init, startProxy returns false and the port is null. A proxy counts as running when its
 * loopback port accepts a TCP connection, whatever it replies.
 */
package com.cylalor.tv.common.ap;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 本地播放代理进程的管理；播放地址包成 http://127.0.0.1:端口/play?url='..'&authport=..
 */
public class ProxyManager {
	private static ProxyManager instance = new ProxyManager();
	private IProxy proxy = null;
	private Context context = null;

	private ProxyManager() {
	}

	public static ProxyManager GetInstance() {
		return instance;
	}

	public void init(IProxy proxy, Context context) {
		this.proxy = proxy;
		this.context = context;
	}

	public boolean startProxy() {
		if (proxy == null) {
			return false;
		}
		// A proxy already accepting connections is reused rather than launched a second time.
		if (isProxyRunning()) {
			return true;
		}
		boolean started = proxy.startProxy(context);
		LogUtil.d("ProxyManager--->startProxy--->" + started + "--->port " + getProxyPort());
		return started;
	}

	public void exitProxy() {
		if (isProxyRunning()) {
			NetUtil.doGet("http://127.0.0.1:" + getProxyPort() + "/exit", 1, 2, 2);
		}
	}

	public void deleteProxyFiles() {
		if (proxy != null && context != null && proxy.getDir(context) != null && proxy.v_getProxyFileName() != null) {
			new File(proxy.getDir(context), proxy.v_getProxyFileName()).delete();
		}
	}

	public boolean isProxyRunning() {
		String port = getProxyPort();
		if (TextUtils.isEmpty(port)) {
			return false;
		}
		Socket socket = new Socket();
		try {
			// One-second connect timeout. A non-numeric port makes parseInt throw, which is also
			// reported as not running.
			socket.connect(new InetSocketAddress("127.0.0.1", Integer.parseInt(port)), 1000);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	public String getProxyPort() {
		return proxy == null ? null : proxy.getProxyPort();
	}
}
