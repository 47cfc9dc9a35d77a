/*
 * Passed to showApkStartAd; onAdEnd runs after the startup ad view is removed.
 */
package com.belsalio.sdk.core.base.interfaces;

/**
 * 启动广告播放完成后的回调
 */
public interface IAdStartupListener {
    void onAdEnd();
}
