/*
 * ADTracker tied to a point in playback given as a percentage. Only 0 to 100 inclusive is stored,
 * and -1 means not set: setPercentage(150) on a new tracker leaves -1.
 */
package com.htc.ad.adcontroller;

public class VideoADPercentageTracker extends ADTracker {
    private int percentage = -1;

    void setPercentage(final int percentage) {
        if (percentage < 0 || percentage > 100) {
            return;
        }
        this.percentage = percentage;
    }

    public int getPercentage() {
        return percentage;
    }

}
