/*
 * Loads the local auth configuration as java.util.Properties, either from assets or from a
 * directory, and maps it to a ConfigFileBean. Any I/O failure, not only a missing file, is logged
 * and turned into null.
 */
package com.mirono.statistics.util;

import android.content.Context;

import com.mirono.statistics.bean.ConfigFileBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取本地鉴权配置文件 (key=value: authport, proxyport)
 */
public class MyFileRead {

	/**
	 * 从 assets 读取, 文件不存在时返回 null
	 */
	public ConfigFileBean getConfigFileAssets(String fileName, Context context) {
		try {
			return read(context.getAssets().open(fileName));
		} catch (IOException e) {
			StringPrint.print("assets/" + fileName + " 读取失败: " + e);
			return null;
		}
	}

	/**
	 * 从文件系统目录 path 读取, 文件不存在时返回 null
	 */
	public ConfigFileBean getConfigFileAssets(String fileName, Context context, String path) {
		try {
			return read(new FileInputStream(new File(path, fileName)));
		} catch (IOException e) {
			StringPrint.print(path + "/" + fileName + " 读取失败: " + e);
			return null;
		}
	}

	private ConfigFileBean read(InputStream in) throws IOException {
		Properties p = new Properties();
		try {
			p.load(in);
		} finally {
			in.close();
		}
		ConfigFileBean cfb = new ConfigFileBean();
		// Missing keys become "" and values are trimmed; for example, "authport = 8080 " yields
		// "8080". This matches the empty-string checks in IndexParse.
		cfb.setAuthPort(p.getProperty("authport", "").trim());
		cfb.setProxyPort(p.getProperty("proxyport", "").trim());
		return cfb;
	}
}
