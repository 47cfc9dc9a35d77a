/*
 * Wraps an IMediaPlayer and tracks its lifecycle in a local state field, so calls the player would
 * reject in its current state are skipped. A caller creates a player, sets a data source and calls
 * prepare. The asynchronous prepared callback sets PREPARED, starts playback at once and then
 * notifies the caller's listener. stop, pause and release advance the state, and release drops the
 * player, so a new one must be created before reuse.
 */
package com.rentarix.appstore.player;

import com.rentarix.appstore.global.AppContext;

import java.io.IOException;

import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer implements IMediaPlayer.OnPreparedListener {

    /**
     * Lifecycle: IDLE to ASYNC_PREPARING on prepare, then PREPARED on the callback, then STARTED.
     * STARTED and PAUSED move between each other, either can go to STOPPED, and STOPPED can be
     * prepared again.
     */
    private static final int IDLE = 0;
    private static final int ASYNC_PREPARING = 1;
    private static final int PREPARED = 2;
    private static final int STARTED = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;

    protected IMediaPlayer player;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private int state = IDLE;
    private int playerType = 0;

    /**
     * Builds an ijk player with the custom options, like createPlayer(3), but leaves playerType
     * unchanged.
     */
    public void createIjkPlayer() {
        state = IDLE;
        player = new IjkMediaPlayer();
        configureIjkOptions();
        player.setOnPreparedListener(this);
        // The info listener returns false for every event, so none are marked as handled.
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    public void createPlayer(int playerType) {
        state = IDLE;
        this.playerType = playerType;

        // Player types: 0 is the system player, 1 is Exo built with the application context, 2 is
        // ijk with defaults and 3 is ijk with the custom options.
        switch (playerType) {
            case 0: //system player
                player = new AndroidMediaPlayer();
                break;
            case 1: //ExoPlayer
                player = new IjkExoMediaPlayer(AppContext.getAppContext());
                break;
            case 2: //ijk player, default options
                player = new IjkMediaPlayer();
                break;
            case 3: //ijk player with custom options
                player = new IjkMediaPlayer();
                configureIjkOptions();
                break;
        }
        player.setOnPreparedListener(this);
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    private void configureIjkOptions() {
        // The options apply only to ijk players and take effect only if set before prepare.
        if (player instanceof IjkMediaPlayer) {
            IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) player;
            // Enables mediacodec hardware decoding with auto-rotate and the RV32 overlay format,
            // sets framedrop and max-fps, and sets skip_loop_filter in the codec category.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        }
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }


    public void setDataSource(String url) {
        try {
            // An IOException is only printed and state is left unchanged, so prepare still calls
            // prepareAsync.
            player.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public IMediaPlayer getPlayer() {
        return player;
    }


    public void prepare() {
        if (player == null) {
            return;
        }
        // Only IDLE or STOPPED can prepare. A second call while ASYNC_PREPARING is ignored.
        if (state == IDLE || state == STOPPED) {
            player.prepareAsync();
            state = ASYNC_PREPARING;
        }
    }

    //能够stop的条件:在started和paused的前提下
    public void stop() {
        if (player == null) {
            return;
        }
        if (state == PAUSED || state == STARTED) {
            player.stop();
            state = STOPPED;
        }
    }

    //能够pause的条件是(在isplaying的前提下):started
    public void pause() {
        if (player == null) {
            return;
        }
        // Pauses only when the player reports that it is playing and the tracked state is STARTED.
        if (player.isPlaying()) {
            if (state == STARTED) {
                player.pause();
                state = PAUSED;
            }
        }
    }

    //能够start的条件: onprepared、paused 或者未在播放
    private void startPlayback() {
        if (player == null) {
            return;
        }
        // Besides PREPARED and PAUSED, this also restarts a player marked STARTED that reports it
        // is not playing.
        if (state == PREPARED || state == PAUSED || (state == STARTED && !player.isPlaying())) {
            player.start();
            state = STARTED;
        }
    }


    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Playback starts here, before the caller's listener runs, so the listener already sees
        // state STARTED.
        state = PREPARED;
        startPlayback();
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    public void start() {
        startPlayback();
    }


    public void release() {
        // stop acts only in STARTED or PAUSED. The surface is detached before release, and nulling
        // player makes later calls return early through their null checks.
        stop();
        if (player != null) {
            player.setSurface(null);
            player.release();
        }
        player = null;
    }


}
