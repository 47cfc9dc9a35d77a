/*
 * Serializable holder of a category's icon, layout and type, exposing getters only; absent ints
 * read as 0.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    private String icon;
    private int layout;
    private int type;

    public String getIcon() {
        return icon;
    }

    public int getLayout() {
        return layout;
    }

    public int getType() {
        return type;
    }
}
