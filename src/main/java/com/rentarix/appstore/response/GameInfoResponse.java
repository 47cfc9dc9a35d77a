package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.GameInfo;

public class GameInfoResponse extends BaseApiResponse {
    private GameInfo data;

    public GameInfo getData() {
        return data;
    }

    public void setData(GameInfo data) {
        this.data = data;
    }
}
