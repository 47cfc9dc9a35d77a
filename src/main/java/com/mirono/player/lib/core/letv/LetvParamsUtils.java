/*
 * Builds the parameter Bundles for lecloud playback, one per mode.
 */
package com.mirono.player.lib.core.letv;

import android.os.Bundle;

/**
 * 乐视云播放参数
 */
public class LetvParamsUtils {
	/**
	 * The shared playMode key holds live or vod, so a consumer can tell the two bundles apart; the
	 * other key strings must stay as they are, since they are what any reader of the bundle looks
	 * up.
	 */
	private static final String KEY_PLAY_MODE = "playMode";
	private static final String MODE_LIVE = "live";
	private static final String MODE_VOD = "vod";

	/**
	 * 活动直播
	 *
	 * @param activityId 直播活动 ID
	 * @param useHls     是否用 HLS 流
	 * @param p          业务线
	 * @param uu         用户 ID
	 */
	public static Bundle setActionLiveParams(String activityId, boolean useHls, String p, String uu) {
		// A fresh Bundle each call; null arguments are stored as null values, not left out.
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PLAY_MODE, MODE_LIVE);
		bundle.putString("activityId", activityId);
		bundle.putBoolean("useHls", useHls);
		bundle.putString("p", p);
		bundle.putString("uu", uu);
		return bundle;
	}

	/**
	 * 点播
	 *
	 * @param uu        用户 ID
	 * @param vu        视频 ID
	 * @param checkCode 校验码
	 * @param payName   付费用户名
	 * @param userKey   用户 key
	 * @param p         业务线
	 */
	public static Bundle setVodParams(String uu, String vu, String checkCode, String payName, String userKey,
			String p) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PLAY_MODE, MODE_VOD);
		bundle.putString("uu", uu);
		bundle.putString("vu", vu);
		bundle.putString("checkCode", checkCode);
		bundle.putString("payName", payName);
		bundle.putString("userKey", userKey);
		bundle.putString("p", p);
		return bundle;
	}
}
