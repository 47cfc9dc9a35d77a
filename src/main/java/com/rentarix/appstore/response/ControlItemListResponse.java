package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.ControlItemBean;

import java.util.List;

public class ControlItemListResponse extends BaseApiResponse {
    private List<ControlItemBean> data;

    public List<ControlItemBean> getData() {
        return data;
    }

    public void setData(List<ControlItemBean> data) {
        this.data = data;
    }
}
