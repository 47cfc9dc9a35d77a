/*
 * Opens a file for reading and returns null instead of throwing; the caller must close the stream.
 */
package com.cylalor.tv.common.utils;

import java.io.FileInputStream;
import java.io.InputStream;

public class FileUtil {
	public static InputStream getFileInputStream(String path) {
		try {
			return new FileInputStream(path);
		} catch (Exception e) {
			LogUtil.d("getFileInputStream--->" + e);
			return null;
		}
	}
}
