package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.CollectionBean;

public class CollectionListResponse extends BaseApiResponse {
    private CollectionBean data;

    public CollectionBean getData() {
        return data;
    }

    public void setData(CollectionBean data) {
        this.data = data;
    }
}
