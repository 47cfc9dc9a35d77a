/*
 * Shows a mid-roll countdown while the playback position falls inside a mid-roll slice. Each
 * showCountDownTime call finds the matching slice; on entry it creates the view and calls
 * onAdStart, and on exit it removes the view and calls onAdEnd. Each slice is reported once,
 * tracked by its mHasReport flag, until reset() clears the flags.
 */
package com.belsalio.sdk.core.model.v30;

import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.Slice;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.util.List;

/**
 * 中贴片：中贴片视频在片源中，位置由时间切片给出（秒，已含前贴片时长）。
 * 播放进入中贴片切片时显示剩余秒数并汇报一次曝光，离开时（传 0）隐藏。
 */
public class AdPosTVCMiddleListener extends AdPosBaseListener {
    private List<Slice> mSlices;
    private int mTVCAdAllLength;
    private TextView mCountDownView;

    /**
     * Must run before showCountDownTime, which iterates mSlices without a null check.
     */
    public void setData(AdPos adPos, List<Slice> slices, int tvcAdAllLength) {
        super.setData(adPos);
        mSlices = slices;
        mTVCAdAllLength = tvcAdAllLength;
    }

    /** position：片源中的当前秒；0 表示已离开中贴片 */
    public void showCountDownTime(int position) {
        Slice current = null;
        // Bounds are inclusive at both ends. When slices overlap, the last matching one wins
        // because the loop keeps going.
        for (Slice slice : mSlices) {
            if (slice.mIsTVCMiddle && position >= slice.mStartTime && position <= slice.mEndTime) {
                current = slice;
            }
        }
        if (position == 0 || current == null) {
            hide();
            return;
        }
        Lg.d("AdPosTVCMiddleListener , showCountDownTime() , position = " + position + " , slice = " + current);
        if (mCountDownView == null) {
            mCountDownView = addCountDownView();
            mAdPosStatusListener.onAdStart();
        }
        if (!current.mHasReport) {
            current.mHasReport = true;
            ReportManager.getInstance().report(current.mCurrentMediaInfo.getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
        }
        // Example: slice 30 to 45 at position 40 shows 5 seconds; at 45 it shows 0.
        mCountDownView.setText("广告 " + (current.mEndTime - position) + " 秒");
    }

    public void reset() {
        hide();
        if (mSlices != null) {
            for (Slice slice : mSlices) {
                slice.mHasReport = false;
            }
        }
    }

    /**
     * onAdEnd fires only when a view was showing, so repeated hides do not end the ad twice.
     */
    private void hide() {
        if (mCountDownView != null) {
            mViewGroup.removeView(mCountDownView);
            mCountDownView = null;
            mAdPosStatusListener.onAdEnd();
        }
    }
}
