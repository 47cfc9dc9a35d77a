/*
 * Shows the loading ad for a position by adding an EpgExitView for the first media item to
 * mViewGroup. The view is removed when its timer reports the end, or when stop or reset is called.
 * Status goes to mAdPosStatusListener and reports go through ReportManager. Only item 0 of
 * mediaInfoList is read, so the list must not be empty.
 */
package com.belsalio.sdk.core.model.v30;

import android.text.TextUtils;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.EpgExitView;

/**
 * 说明：对接入点进行监听和展示广告
 */
public class AdPosLoadingListener extends AdPosBaseListener {
    private ReportManager reportManager;
    private EpgExitView mEpgExitView;
    boolean isView;

    public void show() {
        Lg.d(AdPosLoadingListener.class.getSimpleName() + " , show()");
        // Fetched before the branch so the empty-source path can report too.
        reportManager = ReportManager.getInstance();
        if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
            mAdPosStatusListener.onAdStart();
            Lg.i(AdPosLoadingListener.class.getSimpleName() + " , show() , mViewGroup width = " + mViewGroup.getWidth() + ", height = " + mViewGroup.getHeight());
            Lg.i(AdPosLoadingListener.class.getSimpleName() + " , show() , width = " + (DisplayManagers.getInstance().getScreenWidth()) + ", height = " + (DisplayManagers.getInstance().getScreenHeight()));
            mEpgExitView = new EpgExitView(mViewGroup, mViewGroup.getContext(), 10);
            String innercontent = mAdPos.mediaInfoList.get(0).getInnercontent();
            String source = mAdPos.mediaInfoList.get(0).getSource();
            String length = mAdPos.mediaInfoList.get(0).getLength();
            // The inner position defaults to 0 and showTime to 5, so an item with no length passes
            // 5 to the view.
            int innerMediaPos = TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnermediapos()) ? 0 : Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnermediapos());
            int showTime = Integer.parseInt((TextUtils.isEmpty(length) ? "5" : length));
            mEpgExitView.setData(innercontent, source, showTime, innerMediaPos, mAdPos.mediaInfoList.get(0).getInnersource(), mAdPos.mediaInfoList.get(0).getInnernamepos(), mAdPos);
            mEpgExitView.setOnTimerTextListener(new EpgExitView.TimerText() {
                @Override
                public void removeView() {
                    Lg.d(AdPosLoadingListener.class.getSimpleName() + " , show()#TimerText.RemoverView()==>mAdPosStatusListener.onAdEnd()");
                    // When the view's timer ends, the view is detached from the container and the
                    // end is announced.
                    mViewGroup.removeView(mEpgExitView);
                    mAdPosStatusListener.onAdEnd();
                }

                @Override
                public void success() {
                    Lg.d(AdPosLoadingListener.class.getSimpleName() + " , show()#TimerText.success()-->成功后汇报");
                    // The impression is reported only when the view signals success, with type 0
                    // and the first two characters of the position id.
                    reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
                }

                @Override
                public void getCurrentTime(int second) {
                    Lg.d(AdPosLoadingListener.class.getSimpleName() + " , show()#TimerText.getCurrentTime() , second = " + second);
                }
            });
            mViewGroup.addView(mEpgExitView);
            isView = true;
        } else {
            // 广告内容有误时，依然汇报
            reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
            // An empty source reports and then ends the ad at once, without adding any view.
            mAdPosStatusListener.onAdEnd();
        }
    }

    public void stop() {
        Lg.e(AdPosLoadingListener.class.getSimpleName() + " , stop()");
        // Stops the view's timer task and detaches the view; mEpgExitView keeps its reference, so
        // a repeated call repeats both steps.
        if (mEpgExitView != null) {
            mEpgExitView.StopTask();
            mViewGroup.removeView(mEpgExitView);
            isView = false;
        }

    }

    public void reset() {
        Lg.e(AdPosLoadingListener.class.getSimpleName() + " , reset()");
        // Does the same as stop: halts the timer task and detaches the view.
        if (mEpgExitView != null) {
            mEpgExitView.StopTask();
            mViewGroup.removeView(mEpgExitView);
            isView = false;
        }
    }
}
