package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VrCoinBean;

import java.util.List;

public class VrCoinListResponse extends BaseApiResponse {
    private List<VrCoinBean> data;

    public List<VrCoinBean> getData() {
        return data;
    }

    public void setData(List<VrCoinBean> data) {
        this.data = data;
    }
}
