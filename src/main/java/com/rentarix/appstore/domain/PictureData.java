/*
 * Holds one icon address, read-only; null when never filled in.
 */
package com.rentarix.appstore.domain;

public class PictureData {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
