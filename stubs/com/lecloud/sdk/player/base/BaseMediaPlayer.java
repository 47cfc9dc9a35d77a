/*
 * Stand-in for the LeCloud player SDK's player: hands the work on to android.media.MediaPlayer and
 * reports its state changes to a VideoViewListener with the SDK's event codes (201 buffering,
 * 202 completion, 205 error "errorCode", 206 info "status_code" 500004/500005 for buffering
 * start/end, 207 loading start, 208 prepared, 209 seek complete, 210 video size "width"/"height").
 * The LeCloud cloud that turns ids into a stream is not rebuilt: the data source is built from them.
 */
package com.lecloud.sdk.player.base;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.VideoViewListener;

public class BaseMediaPlayer implements IPlayer {
    private MediaPlayer mp;
    private String dataSource;
    private boolean prepared = false;
    private final VideoViewListener listener;

    public BaseMediaPlayer(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setDisplay(SurfaceHolder holder) {
        player().setDisplay(holder);
    }

    public void setDataSource(String source) {
        dataSource = source;
        open();
    }

    /** 清除片源, 播放器回到空闲 */
    public void clearDataSource() {
        prepared = false;
        if (mp != null) {
            mp.reset();
        }
    }

    public void retry() {
        if (dataSource != null) {
            open();
        }
    }

    public void release() {
        prepared = false;
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    public void start() { if (prepared) player().start(); }
    public void pause() { if (prepared) player().pause(); }
    public void stop() { if (prepared) { player().stop(); prepared = false; } }
    public void reset() { clearDataSource(); }
    public void seekTo(long msec) { if (prepared) player().seekTo((int) msec); }
    public long getDuration() { return prepared ? player().getDuration() : 0; }
    public long getCurrentPosition() { return prepared ? player().getCurrentPosition() : 0; }
    public int getVideoWidth() { return prepared ? player().getVideoWidth() : 0; }
    public int getVideoHeight() { return prepared ? player().getVideoHeight() : 0; }
    public void setVolume(float l, float r) { player().setVolume(l, r); }

    private void open() {
        prepared = false;
        MediaPlayer p = player();
        p.reset();
        event(207, new Bundle());
        try {
            p.setDataSource(dataSource);
            p.prepareAsync();
        } catch (Exception e) {
            Bundle b = new Bundle();
            b.putInt("errorCode", MediaPlayer.MEDIA_ERROR_UNKNOWN);
            event(205, b);
        }
    }

    private MediaPlayer player() {
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer m) {
                    prepared = true;
                    event(208, new Bundle());
                    Bundle size = new Bundle();
                    size.putInt("width", m.getVideoWidth());
                    size.putInt("height", m.getVideoHeight());
                    event(210, size);
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer m) {
                    event(202, new Bundle());
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer m, int what, int extra) {
                    prepared = false;
                    Bundle b = new Bundle();
                    b.putInt("errorCode", what);
                    event(205, b);
                    return true;
                }
            });
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                public boolean onInfo(MediaPlayer m, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        Bundle b = new Bundle();
                        b.putInt("status_code", what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? 500004 : 500005);
                        event(206, b);
                    }
                    return true;
                }
            });
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(MediaPlayer m) {
                    event(209, new Bundle());
                }
            });
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer m, int percent) {
                    Bundle b = new Bundle();
                    b.putInt("percent", percent);
                    event(201, b);
                }
            });
        }
        return mp;
    }

    private void event(int code, Bundle bundle) {
        if (listener != null) {
            listener.onStateResult(code, bundle);
        }
    }
}
