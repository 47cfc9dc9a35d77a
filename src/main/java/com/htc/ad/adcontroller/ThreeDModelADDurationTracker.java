/*
 * ADTracker that also carries a duration in float form. Negative values are refused, but zero is
 * stored, unlike the positive-only setters in ADVideo.
 */
package com.htc.ad.adcontroller;

public class ThreeDModelADDurationTracker extends ADTracker {
    private float duration = 0;

    void setDuration(final float duration) {
        if (duration < 0) {
            return;
        }
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }
}
