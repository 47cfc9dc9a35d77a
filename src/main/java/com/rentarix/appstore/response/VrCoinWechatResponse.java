package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VrCoinWechat;

public class VrCoinWechatResponse extends BaseApiResponse {
    private VrCoinWechat data;

    public VrCoinWechat getData() {
        return data;
    }

    public void setData(VrCoinWechat data) {
        this.data = data;
    }
}
