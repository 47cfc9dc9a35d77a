/*
 * Holds one is_show flag, false until set, read through is_show(), whose name matches the field.
 */
package com.rentarix.appstore.domain;

public class VipMenuConfigBean {

    private boolean is_show;

    public boolean is_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
