/*
 * Runs the pre-roll countdown on the main thread. showCountDownTime starts a one-second tick that
 * counts mRemain down, shows the seconds left and fires onAdEnd at zero. The elapsed time,
 * mAllLength - mRemain, is the shared position for two jobs: reporting each media's exposure when
 * playback reaches that media's start, and picking the media that open() acts on. setTVCPause
 * freezes the count without stopping the tick. stop() cancels the tick, removes the view and
 * resets mRemain to -1, so the next showCountDownTime sets everything up again.
 */
package com.belsalio.sdk.core.model.v30;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;

/**
 * 前贴片：贴片视频在片源开头，本类显示倒计时、按素材分段汇报并处理确认键跳转。
 * 倒计时每秒减一，暂停（播放器暂停或缓冲）时停走，到 0 时回调 onAdEnd。
 */
public class AdPosTVCListener extends AdPosBaseListener {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mCountDownView;
    private int mAllLength;
    private int mRemain = -1;
    private boolean mIsPause = false;

    /**
     * While paused, the tick still reposts itself every second but leaves mRemain alone, so
     * counting resumes where it stopped. Example: with mAllLength 15 and mRemain 15, the first
     * unpaused tick sets mRemain to 14 and reports any media whose start offset is 1.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mIsPause) {
                mRemain--;
                reportMediaStartingAt(mAllLength - mRemain);
                mCountDownView.setText("广告 " + mRemain + " 秒");
            }
            // Reaching 0 stops the reposting, so onAdEnd fires once per countdown. The view stays
            // until stop() removes it.
            if (mRemain <= 0) {
                mAdPosStatusListener.onAdEnd();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /** 贴片总时长（秒）：广告位的 allLength，没有时为各素材时长之和 */
    public int getAdAllLength() {
        // The slot's alllength, when present, wins over the sum of media lengths. A non-numeric
        // value throws NumberFormatException here.
        if (!TextUtils.isEmpty(mAdPos.allLength)) {
            return Integer.parseInt(mAdPos.allLength);
        }
        int all = 0;
        // Media with no length count as 0. For example, lengths 5, empty and 10 give 15.
        for (MediaInfo mediaInfo : mAdPos.mediaInfoList) {
            all += lengthOf(mediaInfo);
        }
        return all;
    }

    /** 从 second 秒开始倒计时；首次调用时显示并回调 onAdStart */
    public void showCountDownTime(int second) {
        Lg.d("AdPosTVCListener , showCountDownTime() , second = " + second);
        if (second <= 0) {
            return;
        }
        // Later calls only resync mRemain and the text. The view, onAdStart, the first report and
        // the tick are set up once, until stop() clears the view.
        mRemain = second;
        if (mCountDownView == null) {
            mAllLength = getAdAllLength();
            mCountDownView = addCountDownView();
            mAdPosStatusListener.onAdStart();
            // Reports the media whose start offset equals the initial elapsed time. For example,
            // mAllLength 15 and second 15 give 0, which is the first media.
            reportMediaStartingAt(mAllLength - mRemain);
            mHandler.postDelayed(mTick, 1000);
        }
        mCountDownView.setText("广告 " + mRemain + " 秒");
    }

    public void setTVCPause(boolean isPause) {
        mIsPause = isPause;
    }

    /** 确认键：按当前素材的跳转类型打开，并汇报点击 */
    public void open() {
        // Uses the media playing at the current elapsed time. No media, or no skip type, means the
        // key press does nothing.
        MediaInfo mediaInfo = currentMedia();
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getSkiptype())) {
            return;
        }
        new MediaHandler().handlerMediaInfoSkip(AdPosTVCListener.class.getSimpleName(),
                mViewGroup.getContext(), mediaInfo, mediaInfo.getSkiptype());
        // The second report argument is 1 here and 0 for exposures. The first two characters of
        // the slot id are passed along, so an id shorter than two characters throws.
        ReportManager.getInstance().report(mediaInfo.getReportvalue(), 1, "0", mReportUrl, mAdPos.id.substring(0, 2));
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
        if (mCountDownView != null) {
            mViewGroup.removeView(mCountDownView);
            mCountDownView = null;
        }
        mRemain = -1;
    }

    /** 已播放 elapsed 秒时正在播的素材 */
    private MediaInfo currentMedia() {
        // Accumulates end offsets and returns the first media whose end lies past elapsed.
        // Example: with lengths 5 and 10 and elapsed 7, the ends are 5 then 15, so the second
        // media is returned. Elapsed 15 or more returns null.
        int start = 0;
        int elapsed = mAllLength - mRemain;
        for (MediaInfo mediaInfo : mAdPos.mediaInfoList) {
            start += lengthOf(mediaInfo);
            if (elapsed < start) {
                return mediaInfo;
            }
        }
        return null;
    }

    /** 素材在贴片中的起点等于 elapsed 时汇报其曝光 */
    private void reportMediaStartingAt(int elapsed) {
        // Walks the start offsets. With lengths 5 and 10 the starts are 0 and 5, so elapsed 5
        // reports the second media. Media of length 0 share a start with the next one, so they
        // report together.
        int start = 0;
        for (MediaInfo mediaInfo : mAdPos.mediaInfoList) {
            if (start == elapsed) {
                ReportManager.getInstance().report(mediaInfo.getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
            }
            start += lengthOf(mediaInfo);
        }
    }

    /**
     * A missing length reads as 0; a non-numeric one throws NumberFormatException.
     */
    private static int lengthOf(MediaInfo mediaInfo) {
        return TextUtils.isEmpty(mediaInfo.getLength()) ? 0 : Integer.parseInt(mediaInfo.getLength());
    }
}
