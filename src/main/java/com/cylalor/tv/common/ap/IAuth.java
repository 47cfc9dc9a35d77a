/*
 * Host-supplied hooks for the auth process. AuthManager takes its port from getAuthPort and
 * deletes the three named files under getDir.
 */
package com.cylalor.tv.common.ap;

import android.content.Context;

/**
 * 本地鉴权进程的启动方式（由 OEM 提供）。v_ 方法给出进程用到的文件名，都在 getDir 目录下。
 */
public interface IAuth {
	boolean startAuth(Context context, String appConfInfo);

	String getAuthPort();

	String getDir(Context context);

	String v_getAuthConfName();

	String v_getAuthConfRtName();

	String v_getAuthFileName();
}
