/*
 * Wires the auth and proxy managers into the SDK lifecycle for the live variant. initApp prepares
 * both managers, and initSDKInfo (on a new thread) or initSDKInfoSync (on the caller's thread)
 * runs doInit. doInit starts auth, then proxy, checks the user and URL list, then registers with
 * the ad SDK and reports terminal info. release tears the same pieces down on a background thread.
 * Program queries go straight to the ProgramManager singleton.
 */
package com.vo.sdk.live;

import android.content.Context;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.ProgramManager;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.VAdSDK;
import com.vo.sdk.Config;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.BaseOem;
import com.vo.sdk.report.ReportManager;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

public class Live extends BaseOem {
	private static final String PLAY_URL_VERSION = "2.0";

	@Override
	public void initApp(Context context) {
		LogUtil.d("Live--->initApp");
		// Auth and proxy managers must be initialised here before doInit can start them.
		AuthManager.GetInstance().init(getAuth(), context, true,PLAY_URL_VERSION);
		ProxyManager.GetInstance().init(getProxy(), context);
		super.initApp(context);
	}

	@Override
	public void initSDKInfo(final Context context,
			final VPlay.SDKListener sdkListener, final String adIdentification,
			final String versionCode) {
		LogUtil.d("Live--->initSDKInfo");
		// The listener is called on this worker thread, not on the caller's thread.
		new Thread() {

			@Override
			public void run() {
				doInit(context, sdkListener, adIdentification, versionCode);
			}

		}.start();
	}

	@Override
	public boolean initSDKInfoSync(final Context context,
			final VPlay.SDKListener sdkListener, final String adIdentification,
			final String versionCode) {
		LogUtil.d("Live--->initSDKInfoSync");
		// Blocks the caller until auth, proxy and ad registration finish, and returns the same
		// value that is passed to onInitCompleted.
		return doInit(context, sdkListener, adIdentification, versionCode);
	}

	private boolean doInit(Context context, VPlay.SDKListener sdkListener,
			String adIdentification, String versionCode) {
		// The stored SDK version defaults to empty, so a first run always counts as a version
		// change.
		String versionCodeInShare = LocalManager.GetInstance().getLocal(
				"SDK_VERSION", "");
		LogUtil.d("versionCodeInShare--->" + versionCodeInShare
				+ "----SDK_VERSION--->" + versionCode);
		// When the stored version differs, for example stored "" and versionCode "3", auth and
		// proxy are stopped and their files deleted. The new version is then saved, so the next
		// start with "3" skips this wipe.
		if (!versionCodeInShare.equalsIgnoreCase(versionCode)) {
			AuthManager.GetInstance().exitAuth();
			AuthManager.GetInstance().deleteAuthFiles();
			ProxyManager.GetInstance().exitProxy();
			ProxyManager.GetInstance().deleteProxyFiles();
			LocalManager.GetInstance().saveLocal("SDK_VERSION", versionCode);
		}
		// Each check below fails fast: it reports false to the listener (if any) and returns
		// false, so later steps never run.
		if (!AuthManager.GetInstance().startAuth()) {
			if (sdkListener != null) {
				LogUtil.d("Live--->initSDKInfo-->startauth-->return false-->");
				sdkListener.onInitCompleted(false);
			}
			return false;
		}
		if (!ProxyManager.GetInstance().startProxy()) {
			if (sdkListener != null) {
				LogUtil.d("Live--->initSDKInfo-->startProxy-->return false-->");
				sdkListener.onInitCompleted(false);
			}
			return false;
		}
		User user = AuthManager.GetInstance().getUser();
		if (user == null) {
			if (sdkListener != null) {
				LogUtil.d("Live--->initSDKInfo-->user == null-->return false-->");
				sdkListener.onInitCompleted(false);
			}
			return false;
		}
		// Only a user status of exactly "0" passes; any other value, including null, stops
		// initialisation.
		if (!"0".equals(user.getStatus())) {
			if (sdkListener != null) {
				LogUtil.d("Live--->initSDKInfo-->user.getStatus()-->return false -->status--->"
						+ user.getStatus());
				sdkListener.onInitCompleted(false);
			}
			return false;
		}
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			if (sdkListener != null) {
				LogUtil.d("Live--->initSDKInfo-->AuthManager.GetInstance().getUrlList()-->null---->return false -->");
				sdkListener.onInitCompleted(false);
			}
			return false;
		}
		// The URL list passes when its status is "0", "1" or null; any other value fails.
		if (!"0".equals(urlList.getStatus())
				&& urlList.getStatus() != null
				&& !"1".equals(urlList.getStatus())) {
			if (sdkListener != null) {
				LogUtil.d("Live--->initSDKInfo-->AuthManager.GetInstance().getUrlList()--->status error-->return false -->status-->"
						+ urlList.getStatus());
				sdkListener.onInitCompleted(false);
			}
			return false;
		}
		// The auth port is handed to the ad SDK before register, which runs only after all auth
		// checks have passed.
		VAdSDK.getInstance().setAuthPort(
				AuthManager.GetInstance().getAuthPort());
		boolean result = VAdSDK.getInstance().register(
				Config.GetInstance().getApkid());
		if (sdkListener != null) {
			LogUtil.d("Live--->initSDKInfo-->register ad-->return -->" + result);
			// The listener hears the register result before the start-ad update and the terminal
			// report run.
			sdkListener.onInitCompleted(result);
		}
		if (result) {
			VAdSDK.getInstance().updateApkStartAd(context);
		}
		// Reporting runs whether or not ad registration succeeded; it starts its own thread, so it
		// does not delay the return.
		ReportManager.GetInstance().reportTerminalInfo(context,
				adIdentification,versionCode);
		return result;
	}

	@Override
	public void release(final VPlay.SDKListener sdkListener) {
		new Thread() {

			@Override
			public void run() {
				// Release order is the ad SDK, then the statistics reporter, proxy and auth; the
				// listener is told only after all four calls return.
				VAdSDK.getInstance().release();
				com.mirono.statistics.report.ReportManager.getInstance()
						.release();
				ProxyManager.GetInstance().exitProxy();
				AuthManager.GetInstance().exitAuth();
				if (sdkListener != null) {
					sdkListener.onReleaseCompleted();
				}
			}

		}.start();
	}

	@Override
	public TodayProgramInfo getTodayProgramInfo() {
		return ProgramManager.GetInstance().getTodayProgramInfo(
				ProgramManager.ProgramType.ALL);
	}

	@Override
	public ChannelProgramInfo getChannelProgramInfo(String path) {
		return ProgramManager.GetInstance().getChannelProgramInfo(path);
	}

	@Override
	public FilmAndPageInfo getSeriesByDetail(Detail detail, int pageSize,
			int clickCount) {
		return null;
	}
}
