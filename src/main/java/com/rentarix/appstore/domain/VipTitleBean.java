/*
 * Carries two title strings, one for the player and one for the bottom, each null until set and
 * handled through a plain getter and setter.
 */
package com.rentarix.appstore.domain;

public class VipTitleBean {

    private String playerVipTitle;
    private String bottomVipTitle;

    public String getPlayerVipTitle() {
        return playerVipTitle;
    }

    public void setPlayerVipTitle(String playerVipTitle) {
        this.playerVipTitle = playerVipTitle;
    }

    public String getBottomVipTitle() {
        return bottomVipTitle;
    }

    public void setBottomVipTitle(String bottomVipTitle) {
        this.bottomVipTitle = bottomVipTitle;
    }
}
