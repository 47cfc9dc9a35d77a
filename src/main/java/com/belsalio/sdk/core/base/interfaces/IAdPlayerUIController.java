/*
 * Host screen side of player ads: a container for ad views, an event sink, and switches the SDK
 * uses to block seeking or exiting.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdEvent;

/**
 * 宿主的播放界面：提供广告容器并接收广告对界面的要求
 */
public interface IAdPlayerUIController {
    ViewGroup getAdView();

    void onAdEvent(AdEvent adEvent);

    void setCanSeek(boolean canSeek);

    void setCanExit(boolean canExit);

    void onMovieStart();

    void onSeek(int position);

    void onExit();
}
