package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.Subscibe;

import java.util.List;

public class SubscibeListResponse extends BaseApiResponse {
    private List<Subscibe> data;

    public List<Subscibe> getData() {
        return data;
    }

    public void setData(List<Subscibe> data) {
        this.data = data;
    }
}
