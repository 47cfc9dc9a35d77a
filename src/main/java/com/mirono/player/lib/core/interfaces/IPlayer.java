/*
 * Contract every player keeps: initPlayer first, then prepare with the play string, then the
 * playback calls, with release or recycle at the end.
 */
package com.mirono.player.lib.core.interfaces;

import android.content.Context;

import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;

/**
 * 播放器: 在 MironoMediaPlayer 中播放鉴权返回的片源; 时间为毫秒
 */
public interface IPlayer {

	/**
	 * AdPlayer moves Preparing on prepare, Prepared on the player callback, Started or Paused on
	 * start and pause, and Stopped, Completed or Error as they occur; reset and release return to
	 * Idle.
	 */
	enum Status {
		Idle, Preparing, Prepared, Started, Paused, Stopped, Completed, Error
	}

	void initPlayer(MironoMediaPlayer mediaPlayer, Context context, MironoMediaPlayerListener listener,
			IPlayReport report);

	/** 播放鉴权返回的播放串 XML */
	void prepare(String url);

	void start();

	void pause();

	void seekTo(int msec);

	void stop();

	void reset();

	void release();

	/** 回收播放资源, 播放器可再次 initPlayer */
	void recycle();

	int getDuration();

	int getCurrentPosition();

	Status getStatus();

	int getVideoWidth();

	int getVideoHeight();

	void setVolume(float leftVolume, float rightVolume);

	void setLooping(boolean looping);
}
