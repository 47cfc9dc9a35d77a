/*
 * Builds paths and files under the primary external storage root. getDir creates the folder chain
 * on every call, and createFile relies on that before creating an empty file inside it.
 */
package com.rentarix.appstore.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class AppStorage {

	public static File createFile(String folderName, String fileName) {
		File destDir = new File(getDirPath(folderName) + File.separator
				+ fileName);
		try {
			// An existing file is left as it is; an IOException is only printed, and the File
			// object is still returned.
			destDir.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return destDir;
	}

	public static String getDirPath(String folderName) {
		return getDir(folderName).getAbsolutePath();
	}

	public static File getDir(String folderName) {
		File destDir = new File(getExternalRootPath() + File.separator
				+ folderName + File.separator);
		destDir.mkdirs();
		return destDir;
	}

	public static String getExternalRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
