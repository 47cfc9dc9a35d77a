/*
 * Serializable holder of a single url, read through its getter.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;

public class OtherContentBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
