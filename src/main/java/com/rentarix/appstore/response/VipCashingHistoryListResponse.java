package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VipCrashingBean;

import java.util.List;

public class VipCashingHistoryListResponse extends BaseApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<VipCrashingBean> result_set;

        public List<VipCrashingBean> getResult_set() {
            return result_set;
        }

        public void setResult_set(List<VipCrashingBean> result_set) {
            this.result_set = result_set;
        }
    }
}
