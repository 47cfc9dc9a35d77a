/*
 * Holds one privilege entry's text and image source.
 */
package com.rentarix.appstore.domain;

/**
 * 会员特权：内置的特权用本地图片（imgResId），后台下发的用图片地址（imgUrl）。
 */
public class PrivilegeInfo {
    private String text;
    private String imgUrl;
    /**
     * Has no setter, so only the three-argument constructor sets it; the no-argument constructor
     * leaves it 0.
     */
    private int imgResId;

    public PrivilegeInfo() {
    }

    public PrivilegeInfo(String text, String imgUrl, int imgResId) {
        this.text = text;
        this.imgUrl = imgUrl;
        this.imgResId = imgResId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgResId() {
        return imgResId;
    }
}
