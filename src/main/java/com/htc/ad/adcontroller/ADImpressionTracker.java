/*
 * Bundles the trackers for an ad's start and completion. The constructor puts an empty ADTracker
 * in each slot, and the setters ignore null, so both getters always return a tracker.
 */
package com.htc.ad.adcontroller;

public class ADImpressionTracker {
    private ADTracker mStartedTracker = null;
    private ADTracker mCompletedTracker = null;

    public ADImpressionTracker() {
        mStartedTracker   = new ADTracker();
        mCompletedTracker = new ADTracker();
    }

    void setStartedTracker(final ADTracker tracker) {
        if (tracker != null) {
            mStartedTracker = tracker;
        }
    }

    void setCompletedTracker(final ADTracker tracker) {
        if (tracker != null) {
            mCompletedTracker = tracker;
        }
    }

    public ADTracker getStartedTracker() {
        return mStartedTracker;
    }

    public ADTracker getCompletedTracker() {
        return mCompletedTracker;
    }
}
