/*
 * Stand-in for the Sohu TV player SDK's play fragment: a support Fragment showing a SurfaceView
 * and handing the work on to android.media.MediaPlayer; every player and surface event goes to the
 * ISohuTVPlayerCallback. setVideoParam(url) opens the URL (the Sohu video service behind real
 * video ids is not rebuilt). Volume is 0 (mute) or 1 and above (full).
 */
package com.sohutv.tv.player.interfaces.impl;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;

/**
 * Playback controls are ignored, and the getters give 0, until MediaPlayer reports the source
 * prepared. Errors, reset, stop and release clear that state again, so start() after stop() does
 * nothing until setVideoParam loads a source. onRelease drops the player, and the next
 * setVideoParam or setVolume builds a new one, which attaches any live surface.
 */
public class SohuTVPlayFragment extends Fragment {
    private MediaPlayer mp;
    private boolean prepared = false;
    private ISohuTVPlayerCallback callback;
    private SurfaceHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView view = new SurfaceView(inflater.getContext());
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder h) {
                holder = h;
                if (mp != null) mp.setDisplay(h);
                if (callback != null) callback.surfaceCreated(h);
            }

            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                if (callback != null) callback.surfaceChanged(h, format, width, height);
            }

            public void surfaceDestroyed(SurfaceHolder h) {
                holder = null;
                if (mp != null) mp.setDisplay(null);
                if (callback != null) callback.surfaceDestroyed(h);
            }
        });
        return view;
    }

    public void setPlayerCallback(ISohuTVPlayerCallback callback) {
        this.callback = callback;
    }

    public void setVideoParam(String url) throws java.io.IOException {
        MediaPlayer p = player();
        prepared = false;
        p.reset();
        p.setDataSource(url);
        p.prepareAsync();
    }

    public void start() { if (prepared) mp.start(); }
    public void pause() { if (prepared) mp.pause(); }
    public void stop() { if (prepared) { mp.stop(); prepared = false; } }
    public void seekTo(int msec) { if (prepared) mp.seekTo(msec); }
    public int getDuration() { return prepared ? mp.getDuration() : 0; }
    public int getCurrentPosition() { return prepared ? mp.getCurrentPosition() : 0; }
    public int getVideoWidth() { return prepared ? mp.getVideoWidth() : 0; }
    public int getVideoHeight() { return prepared ? mp.getVideoHeight() : 0; }

    public void setVolume(int volume) {
        float v = volume > 0 ? 1f : 0f;
        player().setVolume(v, v);
    }

    /** 释放播放器; 之后 setVideoParam 重新创建 */
    public void onRelease() {
        prepared = false;
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onDestroy() {
        onRelease();
        super.onDestroy();
    }

    private MediaPlayer player() {
        if (mp != null) {
            return mp;
        }
        mp = new MediaPlayer();
        if (holder != null) mp.setDisplay(holder);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer m) {
                prepared = true;
                if (callback != null) callback.onPrepared(m);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer m) {
                if (callback != null) callback.onCompletion(m);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer m, int what, int extra) {
                prepared = false;
                return callback != null && callback.onError(m, what, extra);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                return callback != null && callback.onInfo(m, what, extra);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                if (callback != null) callback.onBufferingUpdate(m, percent);
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer m) {
                if (callback != null) callback.OnSeekCompleteListener();
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                if (callback != null) callback.onVideoSizeChanged(m, width, height);
            }
        });
        return mp;
    }
}
