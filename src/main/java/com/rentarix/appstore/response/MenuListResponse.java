package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.MenuCodeBean;

import java.util.List;

public class MenuListResponse extends BaseApiResponse {
    private List<MenuCodeBean> data;

    public List<MenuCodeBean> getData() {
        return data;
    }

    public void setData(List<MenuCodeBean> data) {
        this.data = data;
    }
}
