/*
 * Full-screen black ad overlay. It places a main image by grid position, an optional inner image
 * and text label, and a seconds counter in the top-right corner. setData builds the layout and
 * starts a one-second main-thread tick, which decrements mRemain, updates the counter and reports
 * each value to the TimerText listener. The listener gets success() once the main image loads and
 * removeView() when the count reaches 0. mTimerText is read at each event, so a listener set late
 * only misses earlier events. StopTask cancels the tick and the image.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.base.AdPos;

/**
 * 倒计时整屏广告（loading、退出、启动广告）：素材图、右上角倒计时、可选的内嵌文字与内嵌帧图。
 * 图片加载成功回调 success()，每秒回调 getCurrentTime(剩余秒)，倒计时结束回调 removeView()。
 */
public class EpgExitView extends RelativeLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ViewGroup mParent;
    private final int mMediaPos;
    private final ADView mADView;
    private final TextView mTimeView;
    private TimerText mTimerText;
    private AdPos mAdPos;
    private int mRemain;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: showTime 5 shows 5, then 4 through 0 on the following ticks. removeView()
            // fires on the tick that shows 0, and ticking stops. The view itself is not removed
            // here; the listener decides.
            mRemain--;
            mTimeView.setText(String.valueOf(mRemain));
            if (mTimerText != null) {
                mTimerText.getCurrentTime(mRemain);
            }
            // A showTime of 0 or less still ticks once, going to -1 before removeView() fires.
            if (mRemain <= 0) {
                if (mTimerText != null) {
                    mTimerText.removeView();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public EpgExitView(ViewGroup parent, Context context, int mediaPos) {
        super(context);
        mParent = parent;
        mMediaPos = mediaPos;
        // Initialised before setData calls changeWidthSize and changeHeightSize.
        DisplayManagers.getInstance().init(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
        mADView = new ADView(context);
        mTimeView = new TextView(context);
        mTimeView.setTextColor(Color.WHITE);
        mTimeView.setBackgroundColor(0x99000000);
        mTimeView.setPadding(20, 8, 20, 8);
    }

    /**
     * @param content       内嵌文字
     * @param source        素材图地址
     * @param showTime      展示秒数
     * @param innerMediaPos 内嵌帧图的九宫格位置（0 为右下）
     * @param innerSource   内嵌帧图地址
     * @param innerNamePos  内嵌文字的九宫格位置（空为左上）
     */
    public void setData(String content, String source, int showTime, int innerMediaPos,
                        String innerSource, String innerNamePos, AdPos adPos) {
        mAdPos = adPos;
        DisplayManagers dm = DisplayManagers.getInstance();
        // Position 10 fills the screen. Other positions get a 540 by 360 box, scaled through
        // DisplayManagers and placed by grid position.
        LayoutParams imageParams = mMediaPos == 10
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : mADView.setSudokuParams(mMediaPos, new LayoutParams(dm.changeWidthSize(540), dm.changeHeightSize(360)));
        mADView.setOnImageSet(new Runnable() {
            @Override
            public void run() {
                if (mTimerText != null) {
                    mTimerText.success();
                }
            }
        });
        // The callback is set before loading starts, so even a fast load reaches success().
        mADView.setImageUri(source);
        addView(mADView, imageParams);
        if (!TextUtils.isEmpty(innerSource)) {
            ADView inner = new ADView(getContext());
            inner.setImageUri(innerSource);
            // An inner position of 0 maps to 9, bottom right. The 180 by 180 box is placed in this
            // full-screen layout, not inside the main image.
            addView(inner, inner.setSudokuParams(innerMediaPos == 0 ? 9 : innerMediaPos,
                    new LayoutParams(dm.changeWidthSize(180), dm.changeHeightSize(180))));
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(getContext());
            contentView.setTextColor(Color.WHITE);
            contentView.setText(content);
            // mADView is used here only for its grid helper. An empty position means 1, top left;
            // a non-numeric one throws NumberFormatException.
            addView(contentView, mADView.setSudokuParams(TextUtils.isEmpty(innerNamePos) ? 1 : Integer.parseInt(innerNamePos),
                    new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        }
        LayoutParams timeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(ALIGN_PARENT_TOP);
        timeParams.addRule(ALIGN_PARENT_RIGHT);
        // Added last, so the counter draws above the images.
        addView(mTimeView, timeParams);
        mRemain = showTime;
        mTimeView.setText(String.valueOf(mRemain));
        // The first decrement comes one second after the initial value is shown.
        mHandler.postDelayed(mTick, 1000);
    }

    public void setOnTimerTextListener(TimerText timerText) {
        mTimerText = timerText;
    }

    /**
     * Does not remove the view or call removeView(); the caller detaches it.
     */
    public void StopTask() {
        mHandler.removeCallbacks(mTick);
        mADView.stopAd();
    }

    public interface TimerText {
        void removeView();

        void success();

        void getCurrentTime(int second);
    }
}
