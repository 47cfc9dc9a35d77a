/*
 * Collects every tracker for a video ad: one started and one completed tracker, plus ordered lists
 * of percentage, action and duration trackers. The constructor creates empty defaults for the two
 * single slots and empty lists, so no getter returns null for the fixed slots. Each list grows by
 * package-private append calls, skips null, and is read with a count and an index getter that
 * returns null outside the range. Positions follow append order, so the n-th appended percentage
 * tracker is at index n minus 1. Parsing code in this package fills the object in, and the host
 * reads it through the public getters.
 */
package com.htc.ad.adcontroller;

import java.util.ArrayList;

public class VideoADTracker {

    private ADTracker mStartedTracker = null;
    private ADTracker mCompletedTracker = null;
    private ArrayList mPercentageTrackers = null;
    private ArrayList mActionTrackers = null;
    private ArrayList mDurationTrackers = null;

    /**
     * Single slots start as empty ADTrackers, and the lists start empty, which the count methods
     * report as 0.
     */
    public VideoADTracker() {
        mStartedTracker      = new ADTracker();
        mCompletedTracker    = new ADTracker();
        mPercentageTrackers  = new ArrayList();
        mActionTrackers      = new ArrayList();
        mDurationTrackers    = new ArrayList();
    }

    /**
     * Null is ignored here and in setCompletedTracker, so the slot keeps its current tracker.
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

    /**
     * Null is skipped, so every index below getPercentageTrackerCount holds a real tracker. The
     * action and duration lists follow the same rule.
     */
    void appendPercentageTracker(final VideoADPercentageTracker tracker) {
        if (tracker != null) {
            mPercentageTrackers.add(tracker);
        }
    }

    void appendActionTracker(final VideoADActionTracker tracker) {
        if (tracker != null) {
            mActionTrackers.add(tracker);
        }
    }

    void appendDurationTracker(final VideoADDurationTracker tracker) {
        if (tracker != null) {
            mDurationTrackers.add(tracker);
        }
    }

    public ADTracker getStartedTracker() {
        return mStartedTracker;
    }

    public ADTracker getCompletedTracker() {
        return mCompletedTracker;
    }

    /**
     * With three percentage trackers, positions 0 to 2 return trackers while 3 or -1 return null.
     * The action and duration getters behave the same way.
     */
    public VideoADPercentageTracker getPercentageTracker(int position) {
        if (position < 0 || position >= mPercentageTrackers.size()) {
            return null;
        }
        return (VideoADPercentageTracker)mPercentageTrackers.get(position);
    }

    public int getPercentageTrackerCount() {
        return mPercentageTrackers.size();
    }

    /**
     * The cast holds because appendActionTracker is the only code that adds to this list, and it
     * takes VideoADActionTracker.
     */
    public VideoADActionTracker getActionTracker(int position) {
        if (position < 0 || position >= mActionTrackers.size()) {
            return null;
        }
        return (VideoADActionTracker)mActionTrackers.get(position);
    }

    public int getActionTrackerCount() {
        return mActionTrackers.size();
    }

    /**
     * Same range rule as the other list getters; positions come from the order of
     * appendDurationTracker calls.
     */
    public VideoADDurationTracker getDurationTracker(int position) {
        if (position < 0 || position >= mDurationTrackers.size()) {
            return null;
        }
        return (VideoADDurationTracker)mDurationTrackers.get(position);
    }

    public int getDurationTrackerCount() {
        return mDurationTrackers.size();
    }
}
