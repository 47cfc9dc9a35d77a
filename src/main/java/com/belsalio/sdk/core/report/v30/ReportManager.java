/*
 * Builds an ad-report URL by filling the placeholders in a template with the version, event type,
 * current timestamp and a new session id. It then hands the finished URL to a separate reporting
 * class with the same simple name, which issues it as a GET request. One eagerly created instance
 * is shared through getInstance, and it keeps no state between calls.
 */
package com.belsalio.sdk.core.report.v30;

import android.annotation.SuppressLint;

import com.belsalio.sdk.core.Utils.v30.Lg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 广告上报
 * 
 */
public class ReportManager {

	/**
	 * 广告位置
	 * 
	 *
	 */
	public class Position {//广告位置
		/**
		 * 开机
		 */
		public static final String Boot="1";
		/**
		 * apk运行
		 */
		public static final String ApkStart="2";
		/**
		 * 导航页
		 */
		public static final String Navigation="3";
		/**
		 * 海报页
		 */
		public static final String Poster="4";
		/**
		 * 视频截图
		 */
		public static final String VideoView="5";
		/**
		 * 贴片广告
		 */
		public static final String Paster="6";
		/**
		 * 播放器控制栏
		 */
		public static final String Playercontrolbar="7";
		/**
		 * 浮层
		 */
		public static final String Floatinglayer="8";
	}


	public static final String Start = "0";// 广告开始

	public static final String Stop = "1";// 广告结束

	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static ReportManager reportManager = new ReportManager();

	public static ReportManager getInstance() {
		return reportManager;
	}

	@SuppressLint("SimpleDateFormat")
	public void report(String uuid, int ver, String type, String url,
			String videoType) {

		// The pattern yields 14 digits, year through seconds, in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String startTime = sdf.format(date);

		// {bigtype} receives at most the first two characters of videoType, so "movie" becomes
		// "mo" while "tv" stays whole; a null url or videoType throws NullPointerException.
		url=url.replace("{bigtype}", videoType.length() > 2 ? videoType
				.substring(0, 2) : videoType);
		// Each placeholder is replaced wherever it occurs and one not present is left alone; uuid
		// is appended after '&' with no key name.
		String mUrl = url.replace("<uv>", String.valueOf(ver))
				.replace("<type>", type).replace("<starttime>", startTime)
				.replace("<sessionid>", creatSessionId())
				+ "&" + uuid;

		Lg.d("ReportManager , report() , mUrl------------->" + mUrl);
		com.mirono.statistics.report.ReportManager.getInstance().doGetReport(
				mUrl);

	}

	private String creatSessionId() {

		// Epoch milliseconds are followed by an unpadded random number from 0 to 9999999, so
		// length varies: 1000 and 42 give "100042".
		return (System.currentTimeMillis() + "")
				+ new Random().nextInt(10000000);
	}
}
