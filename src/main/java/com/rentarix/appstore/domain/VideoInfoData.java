/*
 * Wraps a VideoInfo together with an int type, an int isDebugNet and a diffTime string. isDebugNet
 * is an int rather than a boolean, so callers compare its number, and diffTime is kept as text
 * rather than a number.
 */
package com.rentarix.appstore.domain;

public class VideoInfoData {

    private int type;
    private int isDebugNet;
    private VideoInfo videoInfo;

    private String diffTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDebugNet() {
        return isDebugNet;
    }

    public void setIsDebugNet(int isDebugNet) {
        this.isDebugNet = isDebugNet;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(String diffTime) {
        this.diffTime = diffTime;
    }
}
