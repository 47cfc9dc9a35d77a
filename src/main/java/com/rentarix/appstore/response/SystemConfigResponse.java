package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.SystemConfigBean;

public class SystemConfigResponse extends BaseApiResponse {
    private SystemConfigBean data;

    public SystemConfigBean getData() {
        return data;
    }

    public void setData(SystemConfigBean data) {
        this.data = data;
    }
}
