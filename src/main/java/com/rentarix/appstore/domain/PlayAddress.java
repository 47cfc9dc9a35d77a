/*
 * Groups play information: a playinfo_type string and two lists, one of QuabevikDataBean and one
 * of VideoPlayInfo.UpplDataBean, which is a nested type of another class. The accessors only store
 * and return references, so both lists are null until set.
 */
package com.rentarix.appstore.domain;

import java.util.List;

public class PlayAddress {

    private String playinfo_type;

    private List<QuabevikDataBean> quabevik_data;

    private List<VideoPlayInfo.UpplDataBean> uppl_data;

    public String getPlayinfo_type() {
        return playinfo_type;
    }

    public void setPlayinfo_type(String playinfo_type) {
        this.playinfo_type = playinfo_type;
    }

    public List<QuabevikDataBean> getQuabevik_data() {
        return quabevik_data;
    }

    public void setQuabevik_data(List<QuabevikDataBean> quabevik_data) {
        this.quabevik_data = quabevik_data;
    }

    public List<VideoPlayInfo.UpplDataBean> getUppl_data() {
        return uppl_data;
    }

    public void setUppl_data(List<VideoPlayInfo.UpplDataBean> uppl_data) {
        this.uppl_data = uppl_data;
    }

}
