/*
 * Extends the lecloud base video view only to hand out its inherited player and surfaceView
 * fields.
 */
package com.mirono.player.lib.core.letv;

import android.content.Context;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

/**
 * 乐视云点播视图, 给出其播放器与画面
 */
public class CPVodVideoView extends BaseMediaDataVideoView {

	public CPVodVideoView(Context context) {
		super(context);
	}

	public IPlayer getMediaPlayer() {
		return player;
	}

	public ISurfaceView getSurfaceView() {
		return surfaceView;
	}
}
