/*
 * Runs an app version check in two stages. checkVersion stores the caller's version, app id,
 * package name and callback in fields, then starts GetUrlTask, which on a background thread copies
 * the check URL and the user's oemid, uid and hid from AuthManager into more fields. When that
 * succeeds, onPostExecute calls startCheck, which strips any query string from the URL and hands
 * all stored fields to AppUpgradeAuxiliaryer. The single shared instance holds these fields
 * between stages, so a second checkVersion before the first task finishes overwrites them.
 */
package com.vo.sdk.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.DeviceUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.downloader.FileDownloader;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;

public class Upgrade {
	private static Upgrade instance = new Upgrade();

	private Upgrade() {

	}

	public static Upgrade GetInstance() {
		return instance;
	}

	/**
	 * 版本检测
	 * 
	 * @param context
	 * @param versionCode
	 * @param appid
	 * @param checkCallback
	 */
	public void checkVersion(Context context, String versionCode, String appid,
			AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack checkCallback) {
		mVersionCode = versionCode;
		mAppid = appid;
		mPkgName = DeviceUtil.getAppName(context);
		mUpgradeVersionCheckCallBack = checkCallback;
		getUrl();
	}

	public void startDownload(String savePath, String saveFileName,
			UpdateInfo info, FileDownLoaderListener listener) {
		// 下载新的版本
		try {
			// Any exception thrown while building or starting the downloader is caught and logged;
			// the caller gets no return value and no rethrow.
			FileDownloader fdl = new FileDownloader(info.getDownloadUrl(),
					savePath, saveFileName, 1, info.getFid(),
					info.getCurrentVersion(), listener);
			LogUtil.d("startToUpdate--->downLoadUrl--->"
					+ info.getDownloadUrl());
			fdl.download();
		} catch (Exception e) {
			LogUtil.d("Upgrade-->Exception--->" + e.toString());
		}
	}

	/**
	 * Filled in by GetUrlTask and read by startCheck; null until the task has run.
	 */
	private String mBaseUrl = null;
	private String mVersionCode = null;
	private String mAppid = null;
	private String mOemid = null;
	private String mUid = null;
	private String mHid = null;
	private String mPkgName = null;
	private AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack mUpgradeVersionCheckCallBack = null;

	private void getUrl() {
		GetUrlTask getUrlTask = new GetUrlTask();
		getUrlTask.execute();
	}

	private void startCheck() {
		String cmsUrl = null;
		if (null != mBaseUrl) {
			// Keeps only the part before the first "?", so "a/check?x=1" becomes "a/check".
			if (mBaseUrl.contains("?")) {
				int begin = mBaseUrl.indexOf("?");
				cmsUrl = mBaseUrl.substring(0, begin);
			} else {
				cmsUrl = mBaseUrl;
			}
		}
		String clientIp = DeviceUtil.getLocalIpAddress();
		// Cleared on every check, before the auxiliary object is created.
		AuxiliaryConstants.isCheckProxySpeed = false;
		// If no check URL was obtained, nothing is started and this class never invokes the
		// callback.
		if (null != cmsUrl) {
			AppUpgradeAuxiliaryer upgradeAuxiliaryer = new AppUpgradeAuxiliaryer(
					cmsUrl, mOemid, mAppid, mPkgName, mVersionCode, mHid, mUid,
					clientIp, mUpgradeVersionCheckCallBack);
			upgradeAuxiliaryer.checkVersion();
		}
	}

	private class GetUrlTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			LogUtil.d("GetUrlTask-->onPreExecute");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Returning false here makes onPostExecute skip startCheck, so the check does not run
			// and nothing is reported back.
			if (AuthManager.GetInstance().getUrlList() == null
					|| AuthManager.GetInstance().getUser() == null) {
				return false;
			}

			// 获取cms地址和用户信息
			mBaseUrl = AuthManager.GetInstance().getUrlList()
					.getUpgradeCheck();
			mOemid = AuthManager.GetInstance().getUser().getOemid();
			mUid = AuthManager.GetInstance().getUser().getUid();
			mHid = AuthManager.GetInstance().getUser().getHid();

			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			LogUtil.d("GetUrlTask-->onProgressUpdate");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			LogUtil.d("GetUrlTask-->onPostExecute");
			// Runs on the UI thread, so AppUpgradeAuxiliaryer is created and its checkVersion
			// called there.
			if (result) {
				startCheck();
			}
		}

		@Override
		protected void onCancelled() {
			LogUtil.d("GetUrlTask-->onCancelled");
		}
	}
}
