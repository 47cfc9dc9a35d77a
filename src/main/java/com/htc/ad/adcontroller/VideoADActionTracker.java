/*
 * ADTracker tagged with an action string; null actions are ignored, so getAction returns an empty
 * string by default.
 */
package com.htc.ad.adcontroller;

public class VideoADActionTracker extends ADTracker {
    private String mAction = "";

    void setAction(final String action) {
        if (action != null) {
            mAction = action;
        }
    }

    public String getAction() {
        return mAction;
    }
}
