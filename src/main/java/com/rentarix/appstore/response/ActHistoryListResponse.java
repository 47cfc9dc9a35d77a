package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.ActBean;

import java.util.List;

public class ActHistoryListResponse extends BaseApiResponse {
    private List<ActBean> data;

    public List<ActBean> getData() {
        return data;
    }

    public void setData(List<ActBean> data) {
        this.data = data;
    }
}
