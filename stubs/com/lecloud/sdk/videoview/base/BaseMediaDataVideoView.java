/*
 * Stand-in for the LeCloud player SDK's video view: a surface and a BaseMediaPlayer in a layout.
 * setDataSource(Bundle) plays "lecloud://live/<activityId>" or "lecloud://vod/<uu>/<vu>" built
 * from the parameters (the LeCloud cloud that resolves them is not rebuilt); events go to the
 * listener set with setVideoViewListener.
 */
package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.lecloud.sdk.player.base.BaseMediaPlayer;
import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

public class BaseMediaDataVideoView extends RelativeLayout implements IMediaDataVideoView {
    protected final BaseMediaPlayer player;
    protected final BaseSurfaceView surfaceView;
    private VideoViewListener listener;

    public BaseMediaDataVideoView(Context context) {
        super(context);
        player = new BaseMediaPlayer(new VideoViewListener() {
            public void onStateResult(int event, Bundle bundle) {
                if (listener != null) {
                    listener.onStateResult(event, bundle);
                }
            }
        });
        surfaceView = new BaseSurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) { player.setDisplay(holder); }
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) { }
            public void surfaceDestroyed(SurfaceHolder holder) { player.setDisplay(null); }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setDataSource(Bundle bundle) {
        if ("live".equals(bundle.getString("playMode"))) {
            player.setDataSource("lecloud://live/" + bundle.getString("activityId"));
        } else {
            player.setDataSource("lecloud://vod/" + bundle.getString("uu") + "/" + bundle.getString("vu"));
        }
    }

    public void onStart() { player.start(); }
    public void onPause() { player.pause(); }
    public void stopAndRelease() { player.stop(); player.release(); }
    public long getDuration() { return player.getDuration(); }
    public long getCurrentPosition() { return player.getCurrentPosition(); }
}
