/*
 * Seeds the auth configuration before authentication starts. The auth config file and the runtime
 * config file are each copied from system/bin into the app's auth directory. This happens only
 * when the file is missing there, and control then passes to ConfigAuth.startAuth.
 */
package com.vo.sdk.skyworth;

import android.content.Context;

import com.cylalor.tv.common.utils.FileUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.base.ConfigAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkyAuth extends ConfigAuth {
	public SkyAuth() {
		super();
	}

	@Override
	public boolean startAuth(Context context, String appConfInfo) {
		LogUtil.d("SkyAuth-->startAuth-->start");
		// An existing file in the app directory is never overwritten, so later changes to the
		// system/bin copy are not picked up.
		if (!new File(getDir(context) + "/" + v_getAuthConfName()).exists()) {
			LogUtil.d("SkyAuth-->startAuth-->copy config file");
			try {
				String skyConfig = "system/bin" + "/" + v_getAuthConfName();
				if (new File(skyConfig).exists()) {
					LogUtil.d("SkyAuth-->startAuth-->skyConfig exist");
					InputStream ins = FileUtil.getFileInputStream(skyConfig);
					byte[] buff = new byte[1024 * 8];
					// Data goes to a "_tmp" file first and is renamed to the final name, so the
					// existence check above only sees a file once a copy has finished.
					FileOutputStream fout = new FileOutputStream(getDir(context) + "/" + v_getAuthConfName() + "_tmp");
					int length = 0;
					// The loop ends when read returns zero or -1; each pass writes only the bytes
					// actually read.
					while ((length = ins.read(buff)) > 0) {
						fout.write(buff, 0, length);
					}
					new File(getDir(context) + "/" + v_getAuthConfName() + "_tmp").renameTo(new File(getDir(context)
							+ "/" + v_getAuthConfName()));
					fout.close();
					ins.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		// Same copy steps as above, for the runtime config file.
		if (!new File(getDir(context) + "/" + v_getAuthConfRtName()).exists()) {
			LogUtil.d("StandardAuth-->startAuth-->copy rtconfig file");
			try {
				String skyConfig = "system/bin" + "/" + v_getAuthConfRtName();
				if (new File(skyConfig).exists()) {
					InputStream ins = FileUtil.getFileInputStream(skyConfig);
					byte[] buff = new byte[1024 * 8];
					FileOutputStream fout = new FileOutputStream(getDir(context) + "/" + v_getAuthConfRtName()
								+ "_tmp");
					int length = 0;
					while ((length = ins.read(buff)) > 0) {
						fout.write(buff, 0, length);
					}
					new File(getDir(context) + "/" + v_getAuthConfRtName() + "_tmp").renameTo(new File(getDir(context)
							+ "/" + v_getAuthConfRtName()));
					fout.close();
					ins.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return super.startAuth(context, appConfInfo);
	}
}
