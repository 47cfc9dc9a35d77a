/*
 * Overlay that places one ad image at a grid position inside a full-size layout. A text view is
 * pinned to the image's bottom-left corner, and an optional hint image inside it appears after a
 * set number of seconds. setDataEmbedded loads the content and starts a one-second main-thread
 * tick that counts mElapsed up. With a positive mTime, the tick reports the seconds left to
 * TimerText and calls RemoverView() at 0. Without one, it only keeps ticking until the hint is
 * visible. StopTask cancels the tick and the main image.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.base.MediaInfo;

/**
 * 片中浮层：素材图按九宫格位置摆放，可带说明文字与"按确认键"提示图；
 * time 大于 0 时自行倒计时，结束回调 RemoverView()，否则由调用方决定何时移除。
 */
public class SudokuView extends RelativeLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ADView mADView;
    private final boolean mShowCountDown;
    private final TextView mTextView;
    private TimerText mTimerText;
    private ADView mSkipView;
    private int mSkipShowTime;
    /**
     * Seconds since setDataEmbedded; each tick adds one.
     */
    private int mElapsed;
    /**
     * Seconds to show; 0 or less means no countdown.
     */
    private int mTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mElapsed++;
            // Example: skipShowTime 3 makes the hint visible on the third tick.
            if (mSkipView != null && mElapsed >= mSkipShowTime) {
                mSkipView.setVisibility(View.VISIBLE);
            }
            if (mTime > 0) {
                int remain = mTime - mElapsed;
                if (mShowCountDown) {
                    // With mShowCountDown set, the text view switches from the content text to the
                    // remaining seconds on the first tick.
                    mTextView.setText(String.valueOf(remain));
                }
                if (mTimerText != null) {
                    mTimerText.getCurrentTime(remain);
                }
                // Example: time 5 reports 4, 3, 2, 1 and 0. RemoverView() runs on the fifth tick,
                // which ends the ticking.
                if (remain <= 0) {
                    if (mTimerText != null) {
                        mTimerText.RemoverView();
                    }
                    return;
                }
            }
            // Without a countdown, the tick stops once the hint is shown, or at once when there is
            // no hint, so nothing reposts forever.
            if (mTime > 0 || (mSkipView != null && mSkipView.getVisibility() != View.VISIBLE)) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param width/height 素材尺寸（按1280x720设计），0 时用默认尺寸
     * @param mediaPos     九宫格位置
     */
    public SudokuView(Context context, int width, int height, int mediaPos, boolean showCountDown) {
        super(context);
        mShowCountDown = showCountDown;
        DisplayManagers dm = DisplayManagers.getInstance();
        dm.init(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A zero size falls back to 800 by 480 for position 10 and 540 by 360 otherwise, before
        // DisplayManagers scales it.
        if (width == 0 || height == 0) {
            width = mediaPos == 10 ? 800 : 540;
            height = mediaPos == 10 ? 480 : 360;
        }
        mADView = new ADView(context);
        // The fixed id 1 lets the text view's ALIGN_LEFT and ALIGN_BOTTOM rules refer to the
        // image.
        mADView.setId(1);
        addView(mADView, mADView.setSudokuParams(mediaPos,
                new LayoutParams(dm.changeWidthSize(width), dm.changeHeightSize(height))));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setBackgroundColor(0x99000000);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text shares the image's left and bottom edges, so it sits over the image's
        // bottom-left corner.
        textParams.addRule(ALIGN_LEFT, 1);
        textParams.addRule(ALIGN_BOTTOM, 1);
        addView(mTextView, textParams);
    }

    /**
     * @param content       说明文字
     * @param source        素材图地址
     * @param time          展示秒数，0 为不计时
     * @param skipMediaPos  提示图在素材图内的九宫格位置
     * @param skipImgUrl    提示图地址
     * @param skipShowTime  提示图在第几秒出现
     */
    public void setDataEmbedded(String content, String source, int time, int skipMediaPos,
                                String skipImgUrl, String skipShowTime, MediaInfo mediaInfo) {
        mTime = time;
        mADView.setImageUri(source);
        if (!TextUtils.isEmpty(content)) {
            mTextView.setText(content);
        }
        if (!TextUtils.isEmpty(skipImgUrl)) {
            DisplayManagers dm = DisplayManagers.getInstance();
            mSkipView = new ADView(getContext());
            mSkipView.setImageUri(skipImgUrl);
            // Empty means 0, so the hint shows at once; a non-numeric value throws
            // NumberFormatException.
            mSkipShowTime = TextUtils.isEmpty(skipShowTime) ? 0 : Integer.parseInt(skipShowTime);
            mSkipView.setVisibility(mSkipShowTime > 0 ? View.INVISIBLE : View.VISIBLE);
            // The hint is a child of mADView, so its grid position is relative to the main image,
            // in a 120 by 120 box.
            mADView.addView(mSkipView, mSkipView.setSudokuParams(skipMediaPos,
                    new LayoutParams(dm.changeWidthSize(120), dm.changeHeightSize(120))));
        }
        // The tick starts even with time 0 and no hint; in that case it runs once and stops.
        mHandler.postDelayed(mTick, 1000);
    }

    public void setOnTimerTextListener(TimerText timerText) {
        mTimerText = timerText;
    }

    /**
     * Stops only the tick and the image; removing the view is up to the caller.
     */
    public void StopTask() {
        mHandler.removeCallbacks(mTick);
        mADView.stopAd();
    }

    public interface TimerText {
        void getCurrentTime(int currentTime);

        void RemoverView();
    }
}
