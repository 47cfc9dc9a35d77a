/*
 * AdPlayer calls the playback methods from its do* steps and notifyOn* methods, so for one source
 * notifyPrepare comes first and notifyRelease last.
 */
package com.mirono.player.lib.core.interfaces;

import android.content.Context;

/**
 * 播放上报: 播放器在各个播放事件时调用; 时间与位置为毫秒
 */
public interface IPlayReport {
	void initReport(Context context, String appVersion, String appId);

	/** 开始播放一个片源, 参数为鉴权返回的播放串 XML */
	void notifyPrepare(String url);

	void notifyOnPrePared(int duration);

	void notifyStart();

	void notifyBufferStart(int playTime);

	void notifyBufferEnd(int playTime);

	void notifyError(int playTime);

	void notifyPause(int playTime);

	void notifyResume(int playTime);

	void notifySeek(int start, int end);

	/**
	 * AdPlayer skips this on release when the status is already Idle or Stopped.
	 */
	void notifyStop(int playTime);

	void notifyCompletion(int playTime);

	void notifyRelease();

	/** 向鉴权请求播放串之前: 片源标识 */
	void notifyPlayAuthStart(String mid, String fid, String epgid, String cpid, String cdnType,
			String str4, String str5, String str6);

	/** 鉴权请求结束: 状态码与描述 */
	void notifyPlayAuthEnd(String code, String desc);

	/**
	 * Sent around the player reset, with the status set to Idle between the two.
	 */
	void notifyResetStart();

	void notifyResetEnd();
}
