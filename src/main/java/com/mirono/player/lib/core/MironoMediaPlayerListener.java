/*
 * AdPlayer calls these from its notifyOn* methods; for onError and onInfo the boolean returned
 * goes back as the handled flag.
 */
package com.mirono.player.lib.core;

/**
 * 播放器事件, 与 android.media.MediaPlayer 的各监听对应
 */
public interface MironoMediaPlayerListener {
	void onPrepared();

	void onCompletion();

	boolean onError(int what, int extra);

	boolean onInfo(int what, int extra);

	void onSeekComplete();

	void onBufferingUpdate(int percent);
}
