/*
 * Holds one is_use_uppl_vip flag, false until set, read through a getter named exactly like the
 * field.
 */
package com.rentarix.appstore.domain;

public class VrprojectConfigBean {

    private boolean is_use_uppl_vip;

    public boolean is_use_uppl_vip() {
        return is_use_uppl_vip;
    }

    public void setIs_use_uppl_vip(boolean is_use_uppl_vip) {
        this.is_use_uppl_vip = is_use_uppl_vip;
    }
}
