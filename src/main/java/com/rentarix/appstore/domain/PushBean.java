/*
 * Holds a pushed message's ids, title and url, all read-only.
 */
package com.rentarix.appstore.domain;

/**
 * 透传消息的内容，交给 RecommendNavigator.handlePush。
 */
public class PushBean {
    private int mediaTypeId;
    private int programTypeId;
    private int refId;
    private String mTitle;
    private String url;

    public int getMediaTypeId() {
        return mediaTypeId;
    }

    public int getProgramTypeId() {
        return programTypeId;
    }

    public int getRefId() {
        return refId;
    }

    /**
     * The getter name keeps the m prefix of mTitle, so callers use getmTitle.
     */
    public String getmTitle() {
        return mTitle;
    }

    public String getUrl() {
        return url;
    }
}
