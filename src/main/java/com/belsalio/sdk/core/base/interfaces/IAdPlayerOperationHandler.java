/*
 * Covers lifecycle, seeking, position queries and key presses, each passed to the SDK before the
 * host player acts on it.
 */
package com.belsalio.sdk.core.base.interfaces;

/**
 * 播放操作：宿主播放器的操作先经过广告SDK
 */
public interface IAdPlayerOperationHandler {
    void onPrepare(String url);

    void onStart();

    void onStart(int position);

    void onPause();

    void onStop();

    void onSeek(int position);

    void onReset();

    int getDuration();

    int getCurrentPosition();

    boolean onKeyDown(int keyCode);
}
