package com.rentarix.appstore.domain;

import java.io.Serializable;

public class ResPackageBean implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
