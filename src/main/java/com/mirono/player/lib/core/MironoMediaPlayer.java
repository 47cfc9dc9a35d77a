/*
 * A plain RelativeLayout with the two framework constructors; StandardPlayer adds its SurfaceView
 * to it at full size and removes it in recycle.
 */
package com.mirono.player.lib.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 播放器的宿主视图: 各播放器把自己的画面加入其中
 */
public class MironoMediaPlayer extends RelativeLayout {

	public MironoMediaPlayer(Context context) {
		super(context);
	}

	public MironoMediaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
