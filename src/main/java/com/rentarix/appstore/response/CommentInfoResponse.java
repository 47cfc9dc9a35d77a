package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.CommentInfo;

public class CommentInfoResponse extends BaseApiResponse {
    private CommentInfo data;

    public CommentInfo getData() {
        return data;
    }

    public void setData(CommentInfo data) {
        this.data = data;
    }
}
