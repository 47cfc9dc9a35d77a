/*
 * Groups six trackers for a 3D model ad: started, completed, skip, duration, engagement and focus.
 * The constructor fills each slot with an empty tracker, and every setter ignores null, so no
 * getter returns null. The duration slot uses ThreeDModelADDurationTracker so that a duration
 * comes with its URLs, while the other slots are plain ADTrackers. The setters are
 * package-private, so only parsing code in this package swaps trackers in; the host reads them
 * through the public getters.
 */
package com.htc.ad.adcontroller;

public class ThreeDModelADTracker {

    private ADTracker mStartedTracker = null;
    private ADTracker mCompletedTracker = null;
    private ADTracker mSkipTracker = null;
    private ThreeDModelADDurationTracker mDurationTracker = null;
    private ADTracker mEngagementTracker = null;
    private ADTracker mFocusTracker = null;

    public ThreeDModelADTracker() {
        // Each slot gets its own empty instance, so a tracker that is never set still answers
        // getURLCount with 0 instead of failing.
        mStartedTracker     = new ADTracker();
        mCompletedTracker   = new ADTracker();
        mSkipTracker        = new ADTracker();
        mDurationTracker    = new ThreeDModelADDurationTracker();
        mEngagementTracker  = new ADTracker();
        mFocusTracker       = new ADTracker();
    }

    /**
     * A null argument leaves the current tracker, which may still be the empty default, in place.
     */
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

    void setSkipTracker(final ADTracker tracker) {
        if (tracker != null) {
            mSkipTracker = tracker;
        }
    }

    /**
     * Takes the subclass, not a plain ADTracker, so getDurationTracker can return a duration
     * without a cast.
     */
    void setDurationTracker(final ThreeDModelADDurationTracker tracker) {
        if (tracker != null) {
            mDurationTracker = tracker;
        }
    }

    void setEngagementTracker(final ADTracker tracker) {
        if (tracker != null) {
            mEngagementTracker = tracker;
        }
    }

    void setFocusTracker(final ADTracker tracker) {
        if (tracker != null) {
            mFocusTracker = tracker;
        }
    }

    public ADTracker getStartedTracker() {
        return mStartedTracker;
    }
    
    public ADTracker getCompletedTracker() {
        return mCompletedTracker;
    }

    public ADTracker getSkipTracker() {
        return mSkipTracker;
    }

    /**
     * Returns the subclass, so callers read getDuration along with the URLs.
     */
    public ThreeDModelADDurationTracker getDurationTracker() {
        return mDurationTracker;
    }

    public ADTracker getEngagementTracker() {
        return mEngagementTracker;
    }

    public ADTracker getFocusTracker() {
        return mFocusTracker;
    }
    
}
