package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.WelfareMission;

import java.util.List;

public class WelfareMissionResponse extends BaseApiResponse {
    private List<WelfareMission> data;

    public List<WelfareMission> getData() {
        return data;
    }

    public void setData(List<WelfareMission> data) {
        this.data = data;
    }
}
