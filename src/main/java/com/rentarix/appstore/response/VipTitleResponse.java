package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VipTitleBean;

public class VipTitleResponse extends BaseApiResponse {
    private VipTitleBean data;

    public VipTitleBean getData() {
        return data;
    }

    public void setData(VipTitleBean data) {
        this.data = data;
    }
}
