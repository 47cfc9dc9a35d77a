package com.vo.sdk.base;

/**
 * 可按类型取的广告位（VPlay.getAdInfo）
 */
public enum AdType {
    // 应用启动广告
    APK_STARTUP
}
