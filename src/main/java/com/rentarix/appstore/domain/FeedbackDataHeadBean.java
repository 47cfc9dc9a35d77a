package com.rentarix.appstore.domain;

import java.util.List;

public class FeedbackDataHeadBean {
    private List<FeedbackListBean> result_set;

    public List<FeedbackListBean> getResult_set() {
        return result_set;
    }

    public void setResult_set(List<FeedbackListBean> result_set) {
        this.result_set = result_set;
    }
}
