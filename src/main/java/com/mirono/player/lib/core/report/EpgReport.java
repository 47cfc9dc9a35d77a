/*
 * Turns player lifecycle callbacks into state reports on top of BaseReport, for a source whose
 * prepare URL is parsed with AdParser. notifyPlayAuthStart caches the media identifiers, and
 * notifyPrepare uses them to open a session and send PREPARE and BUFFERSTART. Each later callback
 * builds one ReportModel.Player with a PlayStateType, passes it to reportState and then delegates
 * to the superclass. The isLeLive flag set in notifyPrepare and the duration in seconds set in
 * notifyOnPrePared are read by later reports, so the callbacks are expected in that order.
 */
package com.mirono.player.lib.core.report;

import com.cylalor.tv.common.ap.AdParser;
import com.cylalor.tv.common.utils.LogUtil;

public class EpgReport extends BaseReport {
	/**
	 * Media length in whole seconds, set by notifyOnPrePared; notifyStart sends it as restime, so
	 * it is still 0 if start comes first.
	 */
	private int mDuration;
	/**
	 * Copied in notifyPlayAuthStart; they stay null until it runs, and notifyPrepare reads them
	 * into the session record.
	 */
	private String mMid, mFid, mEpgid, mCpid, mCdnType;

	/**
	 * True only when the last parsed isLiveShow equals "2". While it is, every state report leaves
	 * out the playtime field.
	 */
	private boolean isLeLive = false;

	@Override
	public void notifyPlayAuthStart(String mid, String fid, String epgid,
			String cpid, String cdnType, String str4, String str5, String str6) {
		this.mMid = mid;
		this.mFid = fid;
		this.mEpgid = epgid;
		this.mCpid = cpid;

		this.mCdnType = cdnType;
		super.notifyPlayAuthStart(mid, fid, epgid, cpid, cdnType, str4, str5,
				str6);
	}

	@Override
	public void notifyPrepare(String url) {

		// Parses the prepare URL once; the play URL, auth code and isLiveShow value are all read
		// from the same parsed ad.
		AdParser ap = new AdParser(url);
		ap.parser();
		String vv = ap.getAd().getPlayUrl();
		String auth = ap.getAd().getAuthCode();
		
		String isLiveShow = ap.getAd().getIsLiveShow();
		isLeLive = "2".equals(isLiveShow);
		
		LogUtil.d("EpgReport->notifyPrepare, isLiveShow = " + ap.getAd().getIsLiveShow() + ", isLeLive = "
				+ isLeLive);

		ReportModel.Player playerPrepare = new ReportModel.Player();
		playerPrepare.setMovfid(mFid);
		playerPrepare.setMovmid(mMid);
		playerPrepare.setEpgid(mEpgid);
		playerPrepare.setUrl(vv);
		// Party3 is "0" only for an empty cdnType; any other value, including null, gives "1",
		// e.g. "" gives "0" and "x" gives "1".
		playerPrepare.setParty3("".equals(mCdnType) ? "0" : "1");
		playerPrepare.setCpid(mCpid);

		// The three-argument createSession also gets isLeLive, and it runs before the two state
		// reports below so that they follow the session.
		createSession(auth, playerPrepare, isLeLive);

		ReportModel.Player prepareState = new ReportModel.Player();
		prepareState.setState(PlayStateType.PREPARE.toString());
		if (!isLeLive) {
			prepareState.setPlaytime("0");
		}
		reportState(prepareState);

		ReportModel.Player bufferStartState = new ReportModel.Player();
		bufferStartState.setState(PlayStateType.BUFFERSTART.toString());
		if (!isLeLive) {
			bufferStartState.setPlaytime("0");
		}
		reportState(bufferStartState);

		super.notifyPrepare(url);
	}

	@Override
	public void notifyOnPrePared(int duration) {

		// Converts milliseconds to whole seconds by integer truncation, e.g. 125900 becomes 125.
		mDuration = duration / 1000;

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.BUFFEREND.toString());
		if (!isLeLive) {
			player.setPlaytime("0");
		}
		reportState(player);
		super.notifyOnPrePared(duration);
	}

	@Override
	public void notifyStart() {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.PLAYSTART.toString());
		if (!isLeLive) {
			player.setPlaytime("0");
		}
		player.setRestime("" + mDuration);
		reportState(player);
		super.notifyStart();
	}

	@Override
	public void notifyBufferStart(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.BUFFERSTART.toString());
		if (!isLeLive) {
			// playTime arrives in milliseconds and is truncated to seconds, e.g. 61500 becomes
			// "61"; the other playTime callbacks use the same conversion.
			player.setPlaytime("" + playTime / 1000);
		}
		reportState(player);
		super.notifyBufferStart(playTime);
	}

	@Override
	public void notifyBufferEnd(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.BUFFEREND.toString());
		if (!isLeLive) {
			player.setPlaytime("" + playTime / 1000);
		}
		reportState(player);
		super.notifyBufferEnd(playTime);
	}

	@Override
	public void notifyError(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.ERROR.toString());
		if (!isLeLive) {
			player.setPlaytime("" + playTime / 1000);
		}
		reportState(player);
		super.notifyError(playTime);
	}

	@Override
	public void notifyPause(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.PAUSE.toString());
		if (!isLeLive) {
			player.setPlaytime("" + playTime / 1000);
		}
		reportState(player);
		super.notifyPause(playTime);
	}

	@Override
	public void notifyResume(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.RESUME.toString());
		if (!isLeLive) {
			player.setPlaytime("" + playTime / 1000);
		}
		reportState(player);
		super.notifyResume(playTime);
	}

	@Override
	public void notifySeek(int start, int end) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.SEEK.toString());
		if (!isLeLive) {
			// Playtime equals the seek start position; seekstart and seekstop are always sent,
			// even when isLeLive drops playtime.
			player.setPlaytime("" + start / 1000);
		}
		player.setSeekstart("" + start / 1000);
		player.setSeekstop("" + end / 1000);
		reportState(player);
		super.notifySeek(start, end);
	}

	@Override
	public void notifyStop(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.PLAYSTOP.toString());
		if (!isLeLive) {
			player.setPlaytime("" + playTime / 1000);
		}
		reportState(player);
		super.notifyStop(playTime);
	}

	@Override
	public void notifyCompletion(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		// Completion is reported with the same PLAYSTOP state as notifyStop.
		player.setState(PlayStateType.PLAYSTOP.toString());
		if (!isLeLive) {
			player.setPlaytime("" + playTime / 1000);
		}
		reportState(player);
		super.notifyCompletion(playTime);
	}

	/******** 上报数据常量 ********/

	@Override
	public String getReportVersion() {
		// Version string for this reporter; FilmReport returns "4.0" instead.
		return "3.1";
	}

	@Override
	public String getSessionAction() {
		return ACTION_SESSION;
	}

	@Override
	public String getPlayState() {
		return ACTION_STATE;
	}

	@Override
	public String getHeartBeatAction() {
		return "player_heartbeat";
	}

	private static final String ACTION_SESSION = "player_create_sess";
	private static final String ACTION_STATE = "player_change_state";
}
