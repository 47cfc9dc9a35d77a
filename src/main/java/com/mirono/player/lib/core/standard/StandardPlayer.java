/*
 * Plays the source through one android.media.MediaPlayer drawn into a SurfaceView added to the
 * host MironoMediaPlayer. su_originalInit builds both once and wires each MediaPlayer callback to
 * AdPlayer's notifyOn* methods, letting the ad listener hold back prepared and completion.
 * mPrepared guards every call that needs a prepared player, so before preparing finishes those
 * calls do nothing or return 0. recycle frees both so a later initPlayer rebuilds them.
 */
package com.mirono.player.lib.core.standard;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.player.lib.core.ad.AdPlayer;

/**
 * 用 android.media.MediaPlayer 播放的播放器; 播放地址由子类从播放串得出 (经本地代理)
 */
public abstract class StandardPlayer extends AdPlayer {
	/**
	 * Made in su_originalInit and nulled in recycle; calls that may come after recycle check for
	 * null.
	 */
	private MediaPlayer mMediaPlayer = null;
	private SurfaceView mSurfaceView = null;
	/**
	 * True only from the OnPrepared callback until the next prepare, stop, reset, error or
	 * recycle.
	 */
	private boolean mPrepared = false;

	protected abstract String getPlayUrl(Ad ad);

	@Override
	protected void su_originalInit(Context context) {
		// Made once until recycle, so repeated initPlayer calls reuse the view instead of adding
		// another.
		if (mSurfaceView == null) {
			mSurfaceView = new SurfaceView(context);
			mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
				public void surfaceCreated(SurfaceHolder holder) {
					// The display follows the surface, so the player is not left drawing to a
					// destroyed one.
					if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
				}

				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}

				public void surfaceDestroyed(SurfaceHolder holder) {
					if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);
				}
			});
			mMironoMediaPlayer.addView(mSurfaceView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					// Set at once, so start and queries work even while the ad listener holds back
					// notifyOnPrepared.
					mPrepared = true;
					mCurrentStatus = Status.Prepared;
					Runnable task = new Runnable() {
						public void run() {
							notifyOnPrepared();
						}
					};
					// With ads attached the ad listener gets the task to run; without, listeners
					// hear at once.
					if (mMironoAdEventListener != null) mMironoAdEventListener.onPrepared(task);
					else task.run();
				}
			});
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					Runnable task = new Runnable() {
						public void run() {
							notifyOnCompletion();
						}
					};
					if (mMironoAdEventListener != null) mMironoAdEventListener.onCompletion(task);
					else task.run();
				}
			});
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Cleared so later calls skip the MediaPlayer while it is in its error state.
					mPrepared = false;
					if (mMironoAdEventListener != null) mMironoAdEventListener.onError(what, extra);
					// The result goes back to MediaPlayer; when it is false, MediaPlayer also
					// calls the completion listener.
					return notifyOnError(what, extra);
				}
			});
			mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					if (mMironoAdEventListener != null) mMironoAdEventListener.onInfo(what, extra);
					return notifyOnInfo(what, extra);
				}
			});
			mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				public void onSeekComplete(MediaPlayer mp) {
					notifyOnSeekComplete();
				}
			});
			mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					notifyOnBufferingUpdate(percent);
				}
			});
			// Covers a surface that is already valid, since surfaceCreated will not fire for it
			// again.
			if (mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid()) {
				mMediaPlayer.setDisplay(mSurfaceView.getHolder());
			}
		}
	}

	@Override
	protected void su_originalPrepare(Ad ad) {
		// Cleared first so nothing uses the player until OnPrepared sets it again.
		mPrepared = false;
		try {
			String url = getPlayUrl(ad);
			LogUtil.d("StandardPlayer-->prepare-->" + url);
			// reset returns the MediaPlayer to Idle, which setDataSource needs when a source was
			// set before.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.d("StandardPlayer-->prepare-->" + e);
			// Any failure, including one from getPlayUrl, becomes an error with MEDIA_ERROR_IO as
			// extra.
			notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
	}

	@Override
	protected void su_originalStart() {
		if (mPrepared) mMediaPlayer.start();
	}

	@Override
	protected void su_originalPause() {
		if (mPrepared) mMediaPlayer.pause();
	}

	@Override
	protected void su_originalSeek(int msec) {
		// Skipped for live sources as well as before prepare.
		if (mPrepared && !isLive()) mMediaPlayer.seekTo(msec);
	}

	@Override
	protected void su_originalStop() {
		if (mPrepared) mMediaPlayer.stop();
		// Cleared even when not prepared, so after stop the player does nothing until the next
		// prepare.
		mPrepared = false;
	}

	@Override
	protected void su_originalReset() {
		mPrepared = false;
		if (mMediaPlayer != null) mMediaPlayer.reset();
	}

	@Override
	protected int su_originalGetDuration() {
		// Live sources report 0 duration.
		return mPrepared && !isLive() ? mMediaPlayer.getDuration() : 0;
	}

	@Override
	protected int su_originalGetCurrentPosition() {
		return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getVideoWidth() {
		return mPrepared ? mMediaPlayer.getVideoWidth() : 0;
	}

	@Override
	public int getVideoHeight() {
		return mPrepared ? mMediaPlayer.getVideoHeight() : 0;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (mMediaPlayer != null) mMediaPlayer.setVolume(leftVolume, rightVolume);
	}

	@Override
	public void setLooping(boolean looping) {
		if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
	}

	/**
	 * 释放 MediaPlayer 并移除画面; 之后可再次 initPlayer
	 */
	@Override
	public void recycle() {
		mPrepared = false;
		if (mMediaPlayer != null) {
			// Nulled so the next su_originalInit builds a new MediaPlayer.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mSurfaceView != null && mMironoMediaPlayer != null) {
			mMironoMediaPlayer.removeView(mSurfaceView);
		}
		// Nulled even with no host view, so the next init makes a new view.
		mSurfaceView = null;
	}

	@Override
	public void release() {
		// super.release runs first so the final stop report reads the real position before recycle
		// clears mPrepared.
		super.release();
		recycle();
	}
}
