/*
 * Plain holder filled by setters: the play URL, the ad positions returned with it, and the status
 * and description of the request. Every field starts null, so reading a field that was never set
 * gives null rather than an empty string or list.
 */
package com.vo.sdk.base;

import com.belsalio.sdk.core.base.AdPos;

import java.util.List;

/**
 * 播放地址与随之下发的贴片广告位（VPlay.getPlayUrlAndAd）
 */
public class PlayUrlAdInfo {
    private String status = null;
    private String resultDesc = null;
    private String playUrl = null;
    private List<AdPos> adPosList = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public List<AdPos> getAdPosList() {
        return adPosList;
    }

    public void setAdPosList(List<AdPos> adPosList) {
        this.adPosList = adPosList;
    }
}
