/*
 * Wraps a single boolean flag, false until setIs_collection sets it, and read through
 * is_collection().
 */
package com.rentarix.appstore.domain;

public class IsCollectionBean {
    private boolean is_collection;

    public boolean is_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }
}
