/*
 * Stand-in for the Skyworth/Tianci TV's system player (com.tianci.framework.player.kernel.SkyMediaPlayer),
 * a device player no registry serves. Plain: it keeps the player state, the loaded URL and the position,
 * and reports init, prepared and seek to its listener on the main thread; it decodes nothing.
 */
package com.tianci.framework.player.kernel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tianci.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerState;

public class SkyMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SkyAbstractPlayerListener listener;
    private SkyPlayerState state = SkyPlayerState.STATE_IDLE;
    private String url;
    private int position;

    public void init(Context context, final SkyAbstractPlayerListener listener) {
        this.listener = listener;
        state = SkyPlayerState.STATE_INITED;
        handler.post(new Runnable() {
            public void run() {
                listener.onInitDone(true);
            }
        });
    }

    public void load(String url) {
        this.url = url;
        position = 0;
        state = SkyPlayerState.STATE_PREPARED;
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (url != null) {
            state = SkyPlayerState.STATE_PLAYING;
        }
    }

    public void pause() {
        if (state == SkyPlayerState.STATE_PLAYING) {
            state = SkyPlayerState.STATE_PAUSED;
        }
    }

    public void seek(int msec) {
        position = msec;
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onSeekComplete();
                }
            }
        });
    }

    public boolean release() {
        state = SkyPlayerState.STATE_RELEASED;
        url = null;
        return true;
    }

    public int getDuration() {
        // The duration is fixed at one hour whenever a URL is loaded, while a real player reports
        // the length of the loaded media.
        return url == null ? 0 : 3600 * 1000;
    }

    public int getCurrentPosition() {
        // The position changes only on load or seek and never moves during playback, while a real
        // player's position advances as it plays.
        return position;
    }

    public boolean isPlaying() {
        return state == SkyPlayerState.STATE_PLAYING;
    }

    public SkyPlayerState getPlayerState() {
        return state;
    }

    /** The URL last loaded (what the TV would play), null after release. */
    public String getLoadedUrl() {
        return url;
    }
}
