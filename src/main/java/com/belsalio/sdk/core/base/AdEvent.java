/*
 * Pairs an ad kind with a start or end status, so a UI listener can learn which kind of ad began
 * or finished.
 */
package com.belsalio.sdk.core.base;

/**
 * 广告事件
 */
public class AdEvent {

    public enum AdType {
        LOADING,     // 倒计时Loading
        TVC,         // 视频贴片
        PAUSE,       // 暂停广告
        FLOATING,    // 角标广告
        EXIT         // 退出广告
    }

    public enum AdStatus {
        AD_START,     /* 广告开始 */
        AD_END        /* 广告结束 */
    }

    /**
     * Both fields are set only by the constructor and never reassigned, so they are null only when
     * null is passed in.
     */
    private AdType mAdType = null;
    private AdStatus mAdStatus = null;

    public AdEvent(AdType adType, AdStatus adStatus) {
        mAdType = adType;
        mAdStatus = adStatus;
    }

    public AdType getAdType() {
        return mAdType;
    }

    public AdStatus getAdStatus() {
        return mAdStatus;
    }
}
