package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VipMenuConfigBean;

public class VipMenuResponse extends BaseApiResponse {
    private VipMenuConfigBean data;

    public VipMenuConfigBean getData() {
        return data;
    }

    public void setData(VipMenuConfigBean data) {
        this.data = data;
    }
}
