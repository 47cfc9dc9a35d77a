package com.mirono.android.client.UpAndAu.constants;

/**
 * 升级辅助模块的全局开关
 */
public class AuxiliaryConstants {
    /** 升级检测前是否检测代理速度 (vo.sdk 的升级检测关闭它) */
    public static boolean isCheckProxySpeed = true;
}
