/*
 * Serializable holder of one tag icon, so it can sit inside ColumnGameBean.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;

public class TagBean implements Serializable {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
