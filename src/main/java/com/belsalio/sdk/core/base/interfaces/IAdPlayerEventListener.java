/*
 * Events the host player forwards. onPrepared and onCompletion pass the host's own follow-up as a
 * Runnable for the SDK to run.
 */
package com.belsalio.sdk.core.base.interfaces;

/**
 * 播放器事件：宿主播放器把事件交给广告SDK，由SDK决定何时执行 action
 */
public interface IAdPlayerEventListener {
    void onPrepared(Runnable action);

    void onCompletion(Runnable action);

    boolean onError(int what, int extra);

    boolean onInfo(int what, int extra);

    void onPositionChanged(int newPosition);
}
