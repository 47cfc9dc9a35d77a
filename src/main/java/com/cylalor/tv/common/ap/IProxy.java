/*
 * Host-supplied hooks for the proxy process. ProxyManager probes getProxyPort and deletes the
 * named file under getDir.
 */
package com.cylalor.tv.common.ap;

import android.content.Context;

/**
 * 本地播放代理进程的启动方式（由 OEM 提供）
 */
public interface IProxy {
	boolean startProxy(Context context);

	String getProxyPort();

	String getDir(Context context);

	String v_getProxyFileName();
}
