package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.User;

public class UserResponse extends BaseApiResponse {
    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
