/*
 * Wraps a concrete player, given by subclasses through su_original*, so each public operation
 * either runs a private do* step at once or, after the ad SDK has called originalInit, goes to the
 * SDK's operation handler, which later calls back into the same do* steps through mAdPlayer. Each
 * do* step sets mCurrentStatus and sends the matching IPlayReport event. Subclasses feed player
 * callbacks into notifyOn*, which report and then forward to the listener. A main-thread check
 * polls the position once a second while playing to enforce the preview limit. initPlayer must
 * come first, as it sets the context, view, listener and report the rest use.
 */
package com.mirono.player.lib.core.ad;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AdParser;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.player.lib.core.report.NoReport;

/**
 * 可接入广告的播放器基类。子类用 su_original* 实现具体播放器, 并把播放器事件交给 notifyOn*。
 * 接入广告 SDK (initAd) 后, 播放操作先经广告控制器, 由它在广告前后调用 su_original*; 未接入时直接调用。
 * 各播放事件同时交给 IPlayReport 上报。播放串带试看时, 播放到试看时长即暂停并通知播放完成。
 */
public abstract class AdPlayer implements IPlayer {
	private static final int PREVIEW_CHECK_PERIOD = 1000;

	protected Context mContext = null;
	protected MironoMediaPlayer mMironoMediaPlayer = null;
	protected IAdPlayerEventListener mMironoAdEventListener = null;
	/** 试看时长 (秒), 0 为不限 */
	protected int mPreviewTime = 0;
	/**
	 * Read by release and the preview check to decide what to report and whether to keep polling.
	 */
	protected IPlayer.Status mCurrentStatus = IPlayer.Status.Idle;

	private MironoMediaPlayerListener mListener = null;
	/**
	 * Never null: initPlayer swaps a null report for NoReport, so no mReport call needs a null
	 * check.
	 */
	private IPlayReport mReport = new NoReport();
	/**
	 * Set when the ad SDK calls originalInit and cleared in release; whether it is null is the
	 * only switch between ad-routed and direct operations.
	 */
	private IAdPlayerOperationHandler mAdOperationHandler = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Given to the ad SDK in initAd; its original* callbacks reach the same do* steps and
	 * su_original* getters as the direct path.
	 */
	private final IAdPlayer mAdPlayer = new IAdPlayer() {

		@Override
		public void originalInit(Context context, IAdPlayerOperationHandler handler,
				IAdPlayerEventListener listener) {
			mAdOperationHandler = handler;
			mMironoAdEventListener = listener;
		}

		@Override
		public void originalPrepare(String url) {
			doPrepare(url);
		}

		@Override
		public void originalStart() {
			doStart();
		}

		@Override
		public void originalPause() {
			doPause();
		}

		@Override
		public void originalStop() {
			doStop();
		}

		@Override
		public void originalReset() {
			doReset();
		}

		@Override
		public void originalSeek(int pos) {
			doSeek(pos);
		}

		@Override
		public int originalGetDuration() {
			return su_originalGetDuration();
		}

		@Override
		public int originalGetCurrentPosition() {
			return su_originalGetCurrentPosition();
		}

		@Override
		public boolean isAutoPushCurrentPosition() {
			return false;
		}
	};

	/**
	 * Reschedules itself every PREVIEW_CHECK_PERIOD ms; with mPreviewTime 30 it pauses once the
	 * position reaches 30000 ms and reports completion, so listeners see the preview end as a
	 * normal end.
	 */
	private final Runnable mPreviewCheck = new Runnable() {
		@Override
		public void run() {
			// Stops polling when playback is no longer Started or there is no limit; the next
			// doStart posts it again.
			if (mCurrentStatus != IPlayer.Status.Started || mPreviewTime <= 0) {
				return;
			}
			if (su_originalGetCurrentPosition() >= mPreviewTime * 1000) {
				LogUtil.d("AdPlayer-->preview of " + mPreviewTime + "s ended");
				// Calls doPause directly, not through the ad handler, so the pause report comes
				// before the completion report.
				doPause();
				notifyOnCompletion();
			} else {
				mHandler.postDelayed(this, PREVIEW_CHECK_PERIOD);
			}
		}
	};

	protected abstract void su_originalInit(Context context);

	protected abstract void su_originalPrepare(Ad ad);

	protected abstract void su_originalStart();

	protected abstract void su_originalPause();

	protected abstract void su_originalSeek(int msec);

	protected abstract void su_originalStop();

	protected abstract void su_originalReset();

	protected abstract int su_originalGetDuration();

	protected abstract int su_originalGetCurrentPosition();

	protected abstract boolean isLive();

	@Override
	public void initPlayer(MironoMediaPlayer mediaPlayer, Context context, MironoMediaPlayerListener listener,
			IPlayReport report) {
		mMironoMediaPlayer = mediaPlayer;
		mContext = context;
		mListener = listener;
		mReport = report != null ? report : new NoReport();
		mCurrentStatus = IPlayer.Status.Idle;
		su_originalInit(context);
	}

	/**
	 * 接入广告 SDK: 此后播放操作与播放器事件经其控制器, controller 为广告的界面
	 */
	public void initAd(IAdPlayerUIController controller) {
		// Needs mContext from initPlayer; until the SDK calls originalInit on mAdPlayer,
		// operations still go straight to the player.
		VAdSDK.getInstance().initEpgPlayerAd(mContext, mAdPlayer, controller);
	}

	@Override
	public void prepare(String url) {
		if (mAdOperationHandler != null) {
			mAdOperationHandler.onPrepare(url);
		} else {
			doPrepare(url);
		}
	}

	@Override
	public void start() {
		if (mAdOperationHandler != null) {
			mAdOperationHandler.onStart();
		} else {
			doStart();
		}
	}

	@Override
	public void pause() {
		if (mAdOperationHandler != null) {
			mAdOperationHandler.onPause();
		} else {
			doPause();
		}
	}

	@Override
	public void seekTo(int msec) {
		if (mAdOperationHandler != null) {
			mAdOperationHandler.onSeek(msec);
		} else {
			doSeek(msec);
		}
	}

	@Override
	public void stop() {
		if (mAdOperationHandler != null) {
			mAdOperationHandler.onStop();
		} else {
			doStop();
		}
	}

	@Override
	public void reset() {
		if (mAdOperationHandler != null) {
			mAdOperationHandler.onReset();
		} else {
			doReset();
		}
	}

	@Override
	public int getDuration() {
		// With ads attached the handler answers duration and position; otherwise the subclass
		// player does.
		return mAdOperationHandler != null ? mAdOperationHandler.getDuration() : su_originalGetDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mAdOperationHandler != null ? mAdOperationHandler.getCurrentPosition()
				: su_originalGetCurrentPosition();
	}

	@Override
	public IPlayer.Status getStatus() {
		return mCurrentStatus;
	}

	/**
	 * 结束会话上报, 断开广告 SDK 与监听
	 */
	@Override
	public void release() {
		// Cancelled first so a queued check cannot run after release.
		mHandler.removeCallbacks(mPreviewCheck);
		// Stop is reported only if playback left Idle and was not already stopped, so stop then
		// release reports it once.
		if (mCurrentStatus != IPlayer.Status.Idle && mCurrentStatus != IPlayer.Status.Stopped) {
			mReport.notifyStop(su_originalGetCurrentPosition());
		}
		mReport.notifyRelease();
		// Fields are cleared either way, so a later initPlayer starts without ad routing.
		if (mAdOperationHandler != null) {
			VAdSDK.getInstance().releasePlayerAd();
		}
		mAdOperationHandler = null;
		mMironoAdEventListener = null;
		mListener = null;
		mCurrentStatus = IPlayer.Status.Idle;
	}

	private void doPrepare(String url) {
		AdParser parser = new AdParser(url);
		parser.parser();
		Ad ad = parser.getAd();
		// Rejected only with no Ad, or with a status other than "0" and no play url. Rejection
		// reports an unknown media error without touching the player.
		if (ad == null || (!"0".equals(ad.getStatus()) && TextUtils.isEmpty(ad.getPlayUrl()))) {
			LogUtil.d("AdPlayer-->prepare-->not playable: " + (ad == null ? url : ad.getResultDesc()));
			mCurrentStatus = IPlayer.Status.Error;
			notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		// Cleared on every prepare so a limit never carries over from the last source.
		mPreviewTime = 0;
		// An empty or "0" preview flag means no limit; a preview time that is not a whole number
		// is logged and also leaves no limit.
		if (!TextUtils.isEmpty(ad.getPriview()) && !"0".equals(ad.getPriview())) {
			try {
				mPreviewTime = Integer.parseInt(ad.getPriviewTime());
			} catch (NumberFormatException e) {
				LogUtil.d("AdPlayer-->prepare-->bad preview time " + ad.getPriviewTime());
			}
		}
		// Reported before the subclass prepares, so it precedes any prepared, error or completion
		// event.
		mReport.notifyPrepare(url);
		mCurrentStatus = IPlayer.Status.Preparing;
		su_originalPrepare(ad);
	}

	private void doStart() {
		// Read before the status changes: from Paused a resume is reported, from any other state a
		// fresh start.
		boolean resume = mCurrentStatus == IPlayer.Status.Paused;
		su_originalStart();
		mCurrentStatus = IPlayer.Status.Started;
		if (resume) {
			mReport.notifyResume(su_originalGetCurrentPosition());
		} else {
			mReport.notifyStart();
		}
		// Remove then post keeps at most one check queued, however often start is called.
		mHandler.removeCallbacks(mPreviewCheck);
		mHandler.post(mPreviewCheck);
	}

	private void doPause() {
		su_originalPause();
		mCurrentStatus = IPlayer.Status.Paused;
		mReport.notifyPause(su_originalGetCurrentPosition());
	}

	private void doSeek(int msec) {
		// Read before seeking so the report gets both the from and to positions.
		int from = su_originalGetCurrentPosition();
		su_originalSeek(msec);
		mReport.notifySeek(from, msec);
	}

	private void doStop() {
		mHandler.removeCallbacks(mPreviewCheck);
		// Reported before su_originalStop because StandardPlayer clears its prepared flag on stop,
		// after which the position reads 0.
		mReport.notifyStop(su_originalGetCurrentPosition());
		su_originalStop();
		mCurrentStatus = IPlayer.Status.Stopped;
	}

	private void doReset() {
		mHandler.removeCallbacks(mPreviewCheck);
		mReport.notifyResetStart();
		su_originalReset();
		mCurrentStatus = IPlayer.Status.Idle;
		mReport.notifyResetEnd();
	}

	protected void notifyOnPrepared() {
		// StandardPlayer gives 0 as the duration for live sources.
		mCurrentStatus = IPlayer.Status.Prepared;
		mReport.notifyOnPrePared(su_originalGetDuration());
		if (mListener != null) {
			mListener.onPrepared();
		}
	}

	protected void notifyOnCompletion() {
		// Cancels a queued check whether completion came from the player or from the preview
		// limit.
		mHandler.removeCallbacks(mPreviewCheck);
		mCurrentStatus = IPlayer.Status.Completed;
		mReport.notifyCompletion(su_originalGetCurrentPosition());
		if (mListener != null) {
			mListener.onCompletion();
		}
	}

	protected boolean notifyOnError(int what, int extra) {
		mCurrentStatus = IPlayer.Status.Error;
		mReport.notifyError(su_originalGetCurrentPosition());
		// False when no listener is set, meaning the error counts as unhandled.
		return mListener != null && mListener.onError(what, extra);
	}

	protected boolean notifyOnInfo(int what, int extra) {
		// Only buffering start and end are reported; every info code still reaches the listener.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			mReport.notifyBufferStart(su_originalGetCurrentPosition());
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			mReport.notifyBufferEnd(su_originalGetCurrentPosition());
		}
		return mListener != null && mListener.onInfo(what, extra);
	}

	protected void notifyOnSeekComplete() {
		if (mListener != null) {
			mListener.onSeekComplete();
		}
	}

	protected void notifyOnBufferingUpdate(int percent) {
		if (mListener != null) {
			mListener.onBufferingUpdate(percent);
		}
	}
}
