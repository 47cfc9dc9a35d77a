package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.VideoInfo;

public class VideoDetailInfoResponse extends BaseApiResponse {
    private VideoInfo data;

    public VideoInfo getData() {
        return data;
    }

    public void setData(VideoInfo data) {
        this.data = data;
    }
}
