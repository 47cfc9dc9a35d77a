/*
 * Stand-in for the LeCloud player SDK (com.lecloud.sdk, not served by any registry): the player
 * interface that the LeCloud video views hand out. See BaseMediaPlayer.
 */
package com.lecloud.sdk.player;

public interface IPlayer {
    void start();

    void pause();

    void stop();

    void reset();

    void seekTo(long msec);

    long getDuration();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    void setVolume(float leftVolume, float rightVolume);

    /** 重新请求当前片源 */
    void retry();
}
