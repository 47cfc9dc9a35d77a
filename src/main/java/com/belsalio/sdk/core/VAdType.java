package com.belsalio.sdk.core;

/**
 * 广告位id：8位，前两位为大类（上报时填入 {bigtype}），17 为点播播放器内的广告
 */
public class VAdType {
    /** apk启动 */
    public static final String AD_APK_STARTUP = "12101010";
    /** 点播loading倒计时 */
    public static final String AD_PLAY_D_LOADING = "17101010";
    /** 点播前贴片 */
    public static final String AD_PLAY_D_TVC_START = "17101110";
    /** 点播中贴片 */
    public static final String AD_PLAY_D_TVC_MIDDLE = "17101210";
    /** 点播暂停 */
    public static final String AD_PLAY_D_PAUSE = "17101310";
    /** 点播退出 */
    public static final String AD_PLAY_D_EXIT = "17101410";
    /** 点播片中浮层 */
    public static final String AD_PLAY_D_TVD = "17111010";
}
