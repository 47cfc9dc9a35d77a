/*
 * Plain holder of four string identifiers, with getters and setters and no checks. All four start
 * null, and VideoPlayInfo.UpplDataBean extends it without adding members.
 */
package com.rentarix.appstore.domain;

/**
 * 点播 SDK 的节目标识，交给 VPlay 取播放地址。
 */
public class Uppl_data {
    private String mid;
    private String fid;
    private String mtype;
    private String sid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
