package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.RelateItemInfo;

import java.util.List;

public class RelateListResponse extends BaseApiResponse {
    private List<RelateItemInfo> data;

    public List<RelateItemInfo> getData() {
        return data;
    }

    public void setData(List<RelateItemInfo> data) {
        this.data = data;
    }
}
