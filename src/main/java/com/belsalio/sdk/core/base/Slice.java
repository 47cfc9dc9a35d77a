/*
 * Records one playback time range, its precomputed length, a mid-roll TVC flag, a report flag and
 * the media the range belongs to.
 */
package com.belsalio.sdk.core.base;

public class Slice {
    public int mStartTime;
    public int mEndTime;
    public int mLength;
    public boolean mIsTVCMiddle;
    public boolean mHasReport;

    public MediaInfo mCurrentMediaInfo; // 当前资源

    public Slice(int startTime, int endTime, boolean isTVCMiddle, MediaInfo mediaInfo) {
        mStartTime = startTime;
        mEndTime = endTime;
        // Length is computed once here, so a start of 1000 and an end of 4000 give 3000; later
        // edits to the public start or end fields leave it stale.
        mLength = mEndTime - mStartTime;
        mIsTVCMiddle = isTVCMiddle;
        mHasReport = false;
        mCurrentMediaInfo = mediaInfo;
    }

    @Override
    public String toString() {
        return "{start="+mStartTime + " , end="+mEndTime + " , isTVCM= "+mIsTVCMiddle+"}";
    }
}
