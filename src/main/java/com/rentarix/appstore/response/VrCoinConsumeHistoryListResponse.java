package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VrCoinHistoryItem;

import java.util.List;

public class VrCoinConsumeHistoryListResponse extends BaseApiResponse {
    private List<VrCoinHistoryItem> data;

    public List<VrCoinHistoryItem> getData() {
        return data;
    }

    public void setData(List<VrCoinHistoryItem> data) {
        this.data = data;
    }
}
