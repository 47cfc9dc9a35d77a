package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.FeedbackDataHeadBean;

public class FeedBackHistoryListResponse extends BaseApiResponse {
    private FeedbackDataHeadBean data;

    public FeedbackDataHeadBean getData() {
        return data;
    }

    public void setData(FeedbackDataHeadBean data) {
        this.data = data;
    }
}
