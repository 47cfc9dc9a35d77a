package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.NewsInfoBean;

public class NewsInfoResponse extends BaseApiResponse {
    private NewsInfoBean data;

    public NewsInfoBean getData() {
        return data;
    }

    public void setData(NewsInfoBean data) {
        this.data = data;
    }
}
