package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.PrizesBean;

import java.util.List;

public class PrizesResponse extends BaseApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<PrizesBean> result_set;

        public List<PrizesBean> getResult_set() {
            return result_set;
        }

        public void setResult_set(List<PrizesBean> result_set) {
            this.result_set = result_set;
        }
    }
}
