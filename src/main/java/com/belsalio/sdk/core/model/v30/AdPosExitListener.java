/*
 * Shows the exit ad. After setData, setReportUrl, setViewGroup and setAdPosStatusListener, show()
 * builds an EpgExitView from the first material and reports when the view signals success. When
 * the countdown finishes, it removes the view and calls onAdEnd.
 */
package com.belsalio.sdk.core.model.v30;

import android.text.TextUtils;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.EpgExitView;

/**
 * 退出广告：退出播放时展示第一个素材，倒计时（素材时长，默认5秒）结束后回调 onAdEnd
 */
public class AdPosExitListener extends AdPosBaseListener {
    private EpgExitView mEpgExitView;

    public void show() {
        Lg.d("AdPosExitListener , show()");
        // At least one material is required; an empty list throws.
        final MediaInfo mediaInfo = mAdPos.mediaInfoList.get(0);
        // onAdStart fires before the view is built.
        mAdPosStatusListener.onAdStart();
        mEpgExitView = new EpgExitView(mViewGroup, mViewGroup.getContext(), 10);
        // An empty inner position means 0 and an empty length means 5 seconds; non-numeric values
        // throw NumberFormatException.
        int innerMediaPos = TextUtils.isEmpty(mediaInfo.getInnermediapos()) ? 0 : Integer.parseInt(mediaInfo.getInnermediapos());
        int showTime = Integer.parseInt(TextUtils.isEmpty(mediaInfo.getLength()) ? "5" : mediaInfo.getLength());
        mEpgExitView.setData(mediaInfo.getInnercontent(), mediaInfo.getSource(), showTime, innerMediaPos,
                mediaInfo.getInnersource(), mediaInfo.getInnernamepos(), mAdPos);
        mEpgExitView.setOnTimerTextListener(new EpgExitView.TimerText() {
            @Override
            public void removeView() {
                // The view is removed before onAdEnd, so the host finds the container cleared when
                // notified.
                mViewGroup.removeView(mEpgExitView);
                mAdPosStatusListener.onAdEnd();
            }

            @Override
            public void success() {
                // Unlike the startup ad, this reports without checking registration. It uses the
                // URL given to setReportUrl and passes the first two characters of the position id
                // as the big type.
                ReportManager.getInstance().report(mediaInfo.getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
            }

            @Override
            public void getCurrentTime(int second) {
            }
        });
        // Added last, after the listener is set, so the countdown callbacks are in place when the
        // view appears.
        mViewGroup.addView(mEpgExitView);
    }
}
