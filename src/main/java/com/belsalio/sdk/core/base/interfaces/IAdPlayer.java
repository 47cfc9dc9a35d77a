/*
 * Host player hooks that the SDK calls to drive the real player. originalInit gives the player the
 * operation handler its controls go through and the listener for its events.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

/**
 * 宿主播放器：广告SDK通过它操作原始播放器
 */
public interface IAdPlayer {
    void originalInit(Context context, IAdPlayerOperationHandler handler, IAdPlayerEventListener listener);

    void originalPrepare(String url);

    void originalStart();

    void originalPause();

    void originalStop();

    void originalReset();

    void originalSeek(int pos);

    int originalGetDuration();

    int originalGetCurrentPosition();

    /** true：播放器自己推送播放位置（onPositionChanged）；false：由SDK定时读取 */
    boolean isAutoPushCurrentPosition();
}
