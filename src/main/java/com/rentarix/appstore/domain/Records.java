/*
 * Holds a single url, exposed read-only; null until filled.
 */
package com.rentarix.appstore.domain;

public class Records {
    private String url;

    public String getUrl() {
        return url;
    }
}
