/*
 * ADTracker with timing data: start and end times, a repeat flag and an interval. Start, end and
 * interval refuse negative values and keep the previous one; zero is stored. All four default to
 * zero or false. The repeat flag takes any value.
 */
package com.htc.ad.adcontroller;

public class VideoADDurationTracker extends ADTracker {
    private float startTime = 0;
    private float endTime = 0;
    private boolean repeated = false;
    private float interval = 0;

    void setStartTime(final float startTime) {
        // setStartTime(-1) after setStartTime(3) leaves 3, and setStartTime(0) stores 0.
        if (startTime < 0) {
            return;
        }
        this.startTime = startTime;
    }

    void setEndTime(final float endTime) {
        if (endTime < 0) {
            return;
        }
        this.endTime = endTime;
    }

    void setRepeated(final boolean repeated) {
        this.repeated = repeated;
    }

    void setInterval(final float interval) {
        if (interval < 0) {
            return;
        }
        this.interval = interval;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public boolean isRepeated() {
        return repeated;
    }

    public float getInterval() {
        return interval;
    }
}
