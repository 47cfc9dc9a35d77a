/*
 * Maps player lifecycle callbacks to state reports on BaseReport, in the same flow as EpgReport
 * but with no live-show case. notifyPlayAuthStart caches four identifiers, and notifyPrepare
 * parses the URL with AdParser, opens a session and reports PREPARE then BUFFERSTART. Every later
 * callback builds a ReportModel.Player with a PlayStateType and a playtime in seconds, calls
 * reportState and then the superclass method.
 */
package com.mirono.player.lib.core.report;

import com.cylalor.tv.common.ap.AdParser;

public class FilmReport extends BaseReport {

	private int mDuration;
	/**
	 * Cached by notifyPlayAuthStart; null until it has run, and read only by notifyPrepare.
	 */
	private String mAid, mClassify, mEpgid, mCpid;

	@Override
	public void notifyPlayAuthStart(String aid, String classify, String epgid,
			String cpid, String str4, String str5, String str6, String str7) {
		this.mAid = aid;
		this.mClassify = classify;
		this.mEpgid = epgid;
		this.mCpid = cpid;

		super.notifyPlayAuthStart(aid, classify, epgid, cpid, str4, str5, str6,
				str7);
	}

	@Override
	public void notifyPrepare(String url) {

		AdParser ap = new AdParser(url);
		ap.parser();
		String vv = ap.getAd().getPlayUrl();
		String auth = ap.getAd().getAuthCode();

		ReportModel.Player playerPrepare = new ReportModel.Player();
		// aid goes into movmid and classify into movfid, the slots that EpgReport fills from mid
		// and fid.
		playerPrepare.setMovmid(mAid);
		playerPrepare.setMovfid(mClassify);
		playerPrepare.setEpgid(mEpgid);
		playerPrepare.setCpid(mCpid);
		playerPrepare.setUrl(vv);
		// Party3 is fixed at "0" here; there is no CDN type to test.
		playerPrepare.setParty3("0");

		// Two-argument createSession, without the live flag that EpgReport passes.
		createSession(auth, playerPrepare);

		ReportModel.Player prepareState = new ReportModel.Player();
		// Playtime is always set, so every state report from this class carries it.
		prepareState.setPlaytime("0");
		prepareState.setState(PlayStateType.PREPARE.toString());
		reportState(prepareState);

		ReportModel.Player bufferStartState = new ReportModel.Player();
		bufferStartState.setPlaytime("0");
		bufferStartState.setState(PlayStateType.BUFFERSTART.toString());
		reportState(bufferStartState);

		super.notifyPrepare(url);
	}

	@Override
	public void notifyOnPrePared(int duration) {

		mDuration = duration / 1000;

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.BUFFEREND.toString());
		player.setPlaytime("0");
		reportState(player);
		super.notifyOnPrePared(duration);
	}

	@Override
	public void notifyStart() {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.PLAYSTART.toString());
		player.setPlaytime("0");
		// restime is the duration saved by notifyOnPrePared, in seconds; it is 0 if that callback
		// has not run.
		player.setRestime("" + mDuration);
		reportState(player);
		super.notifyStart();
	}

	@Override
	public void notifyBufferStart(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.BUFFERSTART.toString());
		player.setPlaytime("" + playTime / 1000);
		reportState(player);
		super.notifyBufferStart(playTime);
	}

	@Override
	public void notifyBufferEnd(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.BUFFEREND.toString());
		player.setPlaytime("" + playTime / 1000);
		reportState(player);
		super.notifyBufferEnd(playTime);
	}

	@Override
	public void notifyError(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.ERROR.toString());
		player.setPlaytime("" + playTime / 1000);
		reportState(player);
		super.notifyError(playTime);
	}

	@Override
	public void notifyPause(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.PAUSE.toString());
		player.setPlaytime("" + playTime / 1000);
		reportState(player);
		super.notifyPause(playTime);
	}

	@Override
	public void notifyResume(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.RESUME.toString());
		player.setPlaytime("" + playTime / 1000);
		reportState(player);
		super.notifyResume(playTime);
	}

	@Override
	public void notifySeek(int start, int end) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.SEEK.toString());
		// Positions are truncated milliseconds, e.g. start 90500 and end 180999 give playtime and
		// seekstart "90" and seekstop "180".
		player.setPlaytime("" + start / 1000);
		player.setSeekstart("" + start / 1000);
		player.setSeekstop("" + end / 1000);
		reportState(player);
		super.notifySeek(start, end);
	}

	@Override
	public void notifyStop(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.PLAYSTOP.toString());
		player.setPlaytime("" + playTime / 1000);
		reportState(player);
		super.notifyStop(playTime);
	}

	@Override
	public void notifyCompletion(int playTime) {

		ReportModel.Player player = new ReportModel.Player();
		// Completion reuses PLAYSTOP, so in the report it looks the same as a stop.
		player.setState(PlayStateType.PLAYSTOP.toString());
		player.setPlaytime("" + playTime / 1000);
		reportState(player);
		super.notifyCompletion(playTime);
	}

	/******** 上报数据常量 ********/

	private static final String ACTION_SESSION = "player_create_sess";
	private static final String ACTION_STATE = "player_change_state";

	private static final String ACTION_HEARTBEAT = "player_heartbeat";

	/**
	 * Returned by getReportVersion; EpgReport reports "3.1".
	 */
	private static final String ACTION_VERSION = "4.0";

	@Override
	public String getReportVersion() {
		return ACTION_VERSION;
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
		return ACTION_HEARTBEAT;
	}
}
