/*
 * Because toString returns the code, concatenating SD, HD or FHD yields "1", "2" or "3" rather
 * than the constant name.
 */
package com.vo.sdk.base;

/**
 * 清晰度，toString() 为鉴权请求里的 clarity 值
 */
public enum Resolution {
    // 标清
    SD("1"),
    // 高清
    HD("2"),
    // 超清
    FHD("3");

    private final String clarity;

    Resolution(String clarity) {
        this.clarity = clarity;
    }

    @Override
    public String toString() {
        return clarity;
    }
}
