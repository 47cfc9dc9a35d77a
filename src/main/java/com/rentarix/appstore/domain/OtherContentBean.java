package com.rentarix.appstore.domain;

import java.io.Serializable;

public class OtherContentBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
