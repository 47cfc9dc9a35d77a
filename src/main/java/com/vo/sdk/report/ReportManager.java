/*
 * Reports terminal statistics in two stages, each on its own thread. reportTerminalInfo reads the
 * terminal-info address from the auth URL list and calls initBasicData with it. Only when that
 * callback's status contains "0" does sendAppInfo send the app info message. Nothing is sent if
 * the address is absent.
 */
package com.vo.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.service.StatisticsTerminalInfoService;

public class ReportManager {
	/**
	 * Eagerly created singleton; all callers share this one instance.
	 */
	private static ReportManager instance = new ReportManager();

	private ReportManager() {

	}

	public static ReportManager GetInstance() {
		return instance;
	}

	/**
	 * 终端信息上报
	 */
	public void reportTerminalInfo(final Context context,
			final String apkVersion, final String sdkVersion) {
		initReport(context, apkVersion, sdkVersion);
	}

	// 从鉴权接口返回中取terminalInfoStat作为统计地址
	// 首先 initBasicData，成功后 transferAppinfoReportMessage
	private void initReport(final Context context, final String apkVersion,
			final String sdkVersion) {
		LogUtil.d("ReportManager -- -- -- >  initReport");
		// Runs off the caller's thread because it reads the URL list and starts a network-backed
		// init.
		new Thread() {

			@Override
			public void run() {
				String url = "";
				if (null != AuthManager.GetInstance().getUrlList()
						&& !TextUtils.isEmpty(AuthManager.GetInstance()
								.getUrlList().getTerminalInfoStat())) {
					String s = AuthManager.GetInstance().getUrlList()
							.getTerminalInfoStat();
					if (s.contains("?")) {
						url = s.substring(0, s.indexOf("?"));
					}
				}
				if (!TextUtils.isEmpty(url)) {
					LogUtil.d("ReportManager -- >  call init StatisticsTerminalInfoService");
					LogUtil.d(url + "," + "-1," + apkVersion);
					StatisticsTerminalInfoService.getInstance().initBasicData(
							url, "-1", apkVersion, "", context,
							new StatisticsTerminalInfoBack() {

								@Override
								public void reBack(String status) {
									LogUtil.d("ReportManager initBasicData StatisticsTerminalInfoBack result-- > "
											+ status);
									 // Any non-empty status containing the character "0" starts
									 // the second stage; null or empty statuses stop here.
									 if(!TextUtils.isEmpty(status)&&status.contains("0")){
									 sendAppInfo(sdkVersion);
									 }
								}
							}, null);
				}
			}
		}.start();
	}

	/**
	 * 上报应用信息
	 */
	private void sendAppInfo(final String sdkVersion) {
		// A further thread, so the initBasicData callback returns without waiting on the app-info
		// send.
		new Thread() {
			@Override
			public void run() {
				StatisticsTerminalInfoService.getInstance()
						.transferAppinfoReportMessage("", "2.5.0",
								"1.1.0", sdkVersion, "0", new StatisticsTerminalInfoBack() {

									@Override
									public void reBack(String result) {
										LogUtil.d("ReportManager StatisticsTerminalInfoBack-- >"
												+ result);

									}
								});

			}
		}.start();
	}

}
