/*
 * Carries two boolean switches, showVip and check, both false until set. Their getters use the get
 * prefix rather than is.
 */
package com.rentarix.appstore.domain;

public class SystemConfigBean {

    private boolean showVip;
    private boolean check;

    public boolean getShowVip() {
        return showVip;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
