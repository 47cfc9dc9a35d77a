/*
 * Holds one feedback item's four values behind getter and setter pairs, with no logic.
 */
package com.rentarix.appstore.domain;

public class FeedbackListBean {

    private String picture_url;
    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    private String dates;
    /**
     * Defaults to false until setReply runs, and is read through isReply rather than a
     * get-prefixed getter.
     */
    private boolean reply;
    private String info;

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getDates() {
        return dates;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }


}
