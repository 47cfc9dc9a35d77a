/*
 * Sends playback statistics for a player session. initReport builds the report base URL and caches
 * screen metrics, so it must run before createSession. createSession starts a new session id,
 * posts a session record and restarts a heartbeat timer. reportState posts numbered state records
 * and keeps the last play position, which the heartbeat carries forward between states. Subclasses
 * supply the action names and report version; the notify hooks are empty here except notifyStop,
 * which halts the heartbeat.
 */
package com.mirono.player.lib.core.report;

import android.content.Context;
import android.util.DisplayMetrics;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.google.gson.Gson;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.statistics.report.ReportManager;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseReport implements IPlayReport {

	/**
	 * toString returns the wire code rather than the constant name, so CHANNEL_SWITCH prints as
	 * "1".
	 */
	protected enum SessionType {

		FIRST_START("0"), CHANNEL_SWITCH("1"), TIME_SHIFT("2");
		private String type = "0";

		SessionType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	/**
	 * Codes run from "1" to "12" in declaration order; for example, toString on BUFFEREND gives
	 * "8".
	 */
	protected enum PlayStateType {
		ERROR("1"), PREPARE("2"), PLAYSTART("3"), PLAYSTOP("4"), PAUSE("5"), RESUME(
				"6"), BUFFERSTART("7"), BUFFEREND("8"), SEEK("9"), STOP("10"), RESETSTART(
				"11"), RESETEND("12");

		private String type = "0";

		PlayStateType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	private String mBaseUrl = null;
	/**
	 * Reset to 0 by each createSession and raised after every reportState, so the first state of a
	 * session carries "0".
	 */
	private int mSeqno = 0;
	private long mSessionid;
	private int mWidth;
	private int mHeight;
	private int mDpi;
	private String mAuthCode;
	/**
	 * Heartbeat period in milliseconds: one minute.
	 */
	private static final int TIME_PERIOD = 60 * 1000;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * These two fields hold the baseline for heartbeat extrapolation: the last reported play
	 * position (whole seconds as a string) and the wall-clock ms when it was reported. Both are
	 * cleared on each new session.
	 */
	private long mLastReportStateSystemTime = 0;
	private String mLastReportStatePlayTime = null;
	/**
	 * Only the three-argument createSession sets this; the two-argument overload leaves the
	 * previous value in place.
	 */
	private boolean isLeLive = false;

	@Override
	public void notifyBufferEnd(int position) {

	}

	@Override
	public void notifyBufferStart(int position) {

	}

	@Override
	public void notifyCompletion(int position) {

	}

	@Override
	public void notifyError(int errorCode) {

	}

	@Override
	public void notifyOnPrePared(int position) {

	}

	@Override
	public void notifyPause(int position) {

	}

	@Override
	public void notifyPlayAuthEnd(String errorcode, String errorMsg) {

	}

	@Override
	public void notifyPlayAuthStart(String url, String uniqueid, String token,
			String channelVendor, String channelId, String sourceType,
			String sourceId, String definition) {

	}

	@Override
	public void notifyPrepare(String url) {

	}

	@Override
	public void notifyRelease() {

	}

	@Override
	public void notifyResetEnd() {

	}

	@Override
	public void notifyResetStart() {

	}

	@Override
	public void notifyResume(int position) {

	}

	@Override
	public void notifySeek(int position, int targetPosition) {

	}

	@Override
	public void notifyStart() {

	}

	@Override
	public void initReport(Context mContext, String appVersion, String appId) {
		// reportState and the heartbeat append to this URL, so they depend on this call having run
		// first.
		mBaseUrl = getBaseReportUrl(mContext, appId, appVersion);
		LogUtil.d("initReport-->mBaseUrl-->" + mBaseUrl);
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();
		// Cached here and sent with every session record.
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDpi = dm.densityDpi;
		LogUtil.d("initReport-->mWidth-->" + mWidth);
		LogUtil.d("initReport-->mHeight-->" + mHeight);
		LogUtil.d("initReport-->mDpi-->" + mDpi);

	}

	private String getBaseReportUrl(Context mContext, String appId,
			String appVersion) {
		String url = AuthManager.GetInstance().getUrlList().getPlayReport();
		String param_name = "packagename=" + mContext.getPackageName();
		String param_appid = "appid=" + appId;
		String param_appversion = "appversion=" + appVersion;
		String param_version = "version=" + getReportVersion();
		// Parameters are joined with "&" straight after the endpoint, giving
		// endpoint&packagename=…&appid=…&appversion=…&version=….
		String result = url + "&" + param_name + "&" + param_appid + "&"
				+ param_appversion + "&" + param_version;
		return result;
	}

	protected void createSession(String authCode,
			ReportModel.Player player) {
		// A new session id and a zeroed sequence number mean state records that follow are
		// numbered from 0 again.
		mSessionid = creatSessionId();
		mSeqno = 0;
		mAuthCode = authCode;
		LogUtil.d("createSession-->mSessionid-->" + mSessionid);
		LogUtil.d("createSession-->mSeqno-->" + mSeqno);
		LogUtil.d("createSession-->mAuthCode-->" + mAuthCode);

		String action = getSessionAction();
		LogUtil.d("createSession-->action-->" + action);

		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel report = new ReportModel();
		report.setType(action);
		report.setName("player");

		player.setSessionid("" + mSessionid);
		player.setWidth("" + mWidth);
		player.setHeight("" + mHeight);
		player.setDpi("" + mDpi);
		player.setAuthcode(mAuthCode);
		report.setPlayer(player);
		String jsonStr = new Gson().toJson(report);
		LogUtil.d("createSession--->create json end--->");
		// Posts the record, then replaces any running heartbeat and clears the baseline. The new
		// timer fires at once, sending playtime 0, or the current Unix seconds when isLeLive is
		// true.
		doReport(url, jsonStr);
		stopPlayerTimer();
		mLastReportStatePlayTime = null;
		mLastReportStateSystemTime = 0;
		startPlayerTimer();
	}

	protected void createSession(String authCode,
			ReportModel.Player player, boolean isLeLive) {
		// Otherwise identical to the two-argument overload.
		this.isLeLive = isLeLive;
		mSessionid = creatSessionId();
		mSeqno = 0;
		mAuthCode = authCode;
		LogUtil.d("createSession-->mSessionid-->" + mSessionid);
		LogUtil.d("createSession-->mSeqno-->" + mSeqno);
		LogUtil.d("createSession-->mAuthCode-->" + mAuthCode);

		String action = getSessionAction();
		LogUtil.d("createSession-->action-->" + action);

		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel report = new ReportModel();
		report.setType(action);
		report.setName("player");

		player.setSessionid("" + mSessionid);
		player.setWidth("" + mWidth);
		player.setHeight("" + mHeight);
		player.setDpi("" + mDpi);
		player.setAuthcode(mAuthCode);
		report.setPlayer(player);
		String jsonStr = new Gson().toJson(report);
		LogUtil.d("createSession--->create json end--->");
		doReport(url, jsonStr);
		stopPlayerTimer();
		mLastReportStatePlayTime = null;
		mLastReportStateSystemTime = 0;
		startPlayerTimer();
	}

	public abstract String getSessionAction();

	public abstract String getPlayState();

	public abstract String getHeartBeatAction();

	public abstract String getReportVersion();

	private String getActionReportBaseUrl(String baseUrl, String action) {
		StringBuffer sb = new StringBuffer();
		// For example, base "u&version=2" with action "a" gives "u&version=2&action=a".
		sb.append(baseUrl).append("&action=" + action);
		return sb.toString();
	}

	private long creatSessionId() {
		long time = System.currentTimeMillis();
		Random r = new Random();
		int max = 10000000;
		int num = r.nextInt(max);
		String massage = "";
		// The string joins milliseconds, a random number in 0..9999999 and the user's hid. Its int
		// hashCode is widened to long, so the id can be negative.
		massage = time + "" + num + AuthManager.GetInstance().getUser().getHid();
		return massage.hashCode();
	}

	private void reportHeartbeat(long playTime) {
		String action = getHeartBeatAction();
		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel report = new ReportModel();
		report.setType(action);
		report.setName("player");

		// A heartbeat carries only session id, auth code and play time. It has no sequence number
		// and does not advance mSeqno.
		ReportModel.Player player = new ReportModel.Player();
		player.setSessionid("" + mSessionid);
		player.setAuthcode(mAuthCode);
		player.setPlaytime("" + playTime);
		report.setPlayer(player);
		String jsonStr = new Gson().toJson(report);
		LogUtil.d("reportHeartbeat-->url-->" + url);
		LogUtil.d("reportHeartbeat-->jsonStr-->" + jsonStr);
		doReport(url, jsonStr);
	}

	protected void reportState(ReportModel.Player player) {
		String action = getPlayState();
		LogUtil.d("reportState-->action-->" + action);

		String url = getActionReportBaseUrl(mBaseUrl, action);

		ReportModel report = new ReportModel();
		report.setType(action);
		report.setName("player");

		player.setSessionid("" + mSessionid);
		player.setSeqno("" + mSeqno);
		player.setAuthcode(mAuthCode);
		LogUtil.d("BaseReport->reportState, playtime = "
				+ player.getPlaytime() + ", currentTime = "
				+ getCurrentTime());
		// A caller-supplied playtime becomes the heartbeat baseline. Without one, the record gets
		// current Unix seconds and the baseline is left unchanged.
		if (player.getPlaytime() != null) {
			mLastReportStatePlayTime = player.getPlaytime();
			mLastReportStateSystemTime = System.currentTimeMillis();
		} else
			player.setPlaytime(getCurrentTime());
		report.setPlayer(player);
		String jsonStr = new Gson().toJson(report);

		LogUtil.d("reportState-->url-->" + url);
		LogUtil.d("reportState-->jsonStr-->" + jsonStr);
		// The record already holds the pre-increment value, so the count goes up before the post.
		mSeqno++;
		doReport(url, jsonStr);
	}

	private String getCurrentTime() {
		// Whole Unix seconds, truncated by integer division.
		return "" + System.currentTimeMillis() / 1000;
	}

	private void doReport(String url, String jsonStr) {
		// Every post gets a fresh millisecond stamp appended to its URL.
		ReportManager.getInstance().doPostReport(url + "&stamp=" + System.currentTimeMillis(), jsonStr);
	}

	private void startPlayerTimer() {

		if (mTimer == null)
			mTimer = new Timer();
		// The null check keeps a second task from being scheduled on the same timer.
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					long currentTime = System.currentTimeMillis();
					long playTime = 0;
					// Advance the last reported play position by the elapsed wall-clock seconds
					if (mLastReportStatePlayTime != null
							&& mLastReportStateSystemTime != 0) {
						// Example: baseline "120" recorded 65,000 ms ago gives 65000/1000 + 120 =
						// 185. Integer.parseInt requires the stored playtime to be a plain integer
						// string.
						playTime = (currentTime - mLastReportStateSystemTime)
								/ 1000 + Integer.parseInt(mLastReportStatePlayTime);
						LogUtil.d("BaseReport->startPlayerTimer, mLastReportStateSystemTime = "
								+ mLastReportStateSystemTime
								+ ", mLastReportStatePlayTime ＝ "
								+ mLastReportStatePlayTime
								+ ", currentTime = "
								+ currentTime
								+ ", playTime = " + playTime);
						// Moving the baseline forward means the next tick adds only the time since
						// this tick.
						mLastReportStatePlayTime = "" + playTime;
						mLastReportStateSystemTime = currentTime;
					} else if (isLeLive){
						// A live stream with no baseline reports the current Unix seconds. Any
						// other stream without a baseline reports 0.
						playTime = currentTime/1000;
					}
					reportHeartbeat(playTime);
				}
			};
			// Zero delay, then every TIME_PERIOD.
			mTimer.schedule(mTimerTask, 0, TIME_PERIOD);
		}
	}

	private void stopPlayerTimer() {
		// Both are nulled because a cancelled java.util.Timer cannot be scheduled again;
		// startPlayerTimer then builds fresh ones.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	@Override
	public void notifyStop(int position) {
		LogUtil.d("BaseReport-->notifyStop-->");
		// Only the heartbeat stops here; no state record is sent, and the session fields stay as
		// they are.
		stopPlayerTimer();
	}
}
