package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VrCoinAlipay;

public class VrCoinAlipayResponse extends BaseApiResponse {
    private VrCoinAlipay data;

    public VrCoinAlipay getData() {
        return data;
    }

    public void setData(VrCoinAlipay data) {
        this.data = data;
    }
}
