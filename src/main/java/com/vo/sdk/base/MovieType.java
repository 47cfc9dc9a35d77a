/*
 * Because toString returns the code, string concatenation yields "0" or "1" rather than FILM or
 * TELEPLAY.
 */
package com.vo.sdk.base;

/**
 * 影片分类，toString() 为鉴权与广告请求里的 mtype 值
 */
public enum MovieType {
    // 电影
    FILM("0"),
    // 电视剧
    TELEPLAY("1");

    private final String mtype;

    MovieType(String mtype) {
        this.mtype = mtype;
    }

    @Override
    public String toString() {
        return mtype;
    }
}
