/*
 * Schedules the ads of one position against a clock that a Handler advances by 1000 ms per
 * message. Each item is shown as a full-screen overlay window during its start-plus-length span
 * and removed afterwards. startShowAd posts the first tick, and handled ticks post the next one
 * until the list is used up or the data is missing. Call setContext with an Activity and
 * setAdPosEPGListener first: showAd casts the context to Activity, and the tick and show paths
 * call onAdStart and onAdEnd without null checks. The tick handler, showAd and hideAd share
 * mCurrentTime, mCurrentAdIndex and mIsShowCurrentAd, and a Back key press on the ad hides it and
 * cancels the pending tick.
 */
package com.belsalio.sdk.core.model.v30;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.ADView;

/**
 * 说明：对接入点进行监听和广告展示
 */
public class AdPosEPGListener extends AdPosBaseListener {
    /**
     * Elapsed milliseconds since startShowAd; the first tick already adds 1000, so tick n reads
     * n*1000, and every start time is compared against this absolute clock, not against the end of
     * the previous ad.
     */
    private int mCurrentTime = 0;
    /**
     * Index into mediaInfoList of the item being scheduled after the first one; showAd increments
     * it, handleMessage steps it back or forward, and nothing in this class resets it.
     */
    private int mCurrentAdIndex;
    private ADView mADView = null;
    /**
     * Set by the first showAd call that sends the impression report, so at most one such report
     * goes out per instance.
     */
    private boolean isReport = false;
    private WindowManager mWindowManager;
    private RelativeLayout mRelativeLayout;
    private IAdPosEPGListener mIAdPosEPGListener = null;
    /**
     * Whether mRelativeLayout was really added to the WindowManager; hideAd checks it so a layout
     * skipped because the Activity was finishing is not removed.
     */
    private boolean isAdd = false;
    private int mAdSize = 0;
    private Context mContext;

    /**
     * True while the current item (or the first item) is on screen; hideAd acts only while it is
     * true.
     */
    private boolean mIsShowCurrentAd = false;
    /**
     * Marks that the first item has been shown, so the branch that ends it runs once.
     */
    private boolean mIsFirstAd = false;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object; every tick is message 1000.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                mCurrentTime = mCurrentTime + 1000;
                // A missing list, an empty list or a first item with a null source makes the tick
                // return without posting another, which ends the schedule.
                if (mAdPos == null || mAdPos.mediaInfoList == null) {
                    return;
                }
                if (mAdPos.mediaInfoList.size() == 0 || mAdPos.mediaInfoList.get(0).getSource() == null) {
                    return;
                }

                mAdSize = mAdPos.mediaInfoList.size();

                Lg.d(AdPosEPGListener.class.getSimpleName() + " , handleMessage() , ad size = " + mAdSize);
                Lg.d(AdPosEPGListener.class.getSimpleName() + " , handleMessage() , mCurrentTime = " + mCurrentTime);

                // The first start time is in seconds with a default of 5, giving 5000 ms; text
                // that is not an integer makes Integer.valueOf throw NumberFormatException here.
                int firstAdStartTime = Integer.valueOf(TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getStarttime()) ? "5" : mAdPos.mediaInfoList.get(0).getStarttime()) * 1000;

                if (mCurrentTime < firstAdStartTime) {
                    mIsShowCurrentAd = false;
                    Lg.d(AdPosEPGListener.class.getSimpleName() + " , handleMessage() , mCurrentTime = " + mCurrentTime + " , firstAdStartTime = " + firstAdStartTime);
                    sendEmptyMessageDelayed(1000, 1000);
                    return;
                }

                // Length defaults to 10 seconds; with both defaults the first item shows on ticks
                // 5000 through 15000, since both ends are inclusive.
                int firstAdLength = Integer.valueOf(TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getLength()) ? "10" : mAdPos.mediaInfoList.get(0).getLength()) * 1000;

                if (mCurrentTime >= firstAdStartTime && mCurrentTime <= (firstAdStartTime + firstAdLength)) {
                    // Only the first showAd call of this span builds the window, moving
                    // mCurrentAdIndex from 0 to 1; later calls in the span do nothing, but the
                    // ticks continue.
                    showAd(mAdPos.mediaInfoList.get(0));
                    mIsShowCurrentAd = true;
                    mIsFirstAd = true;
                    sendEmptyMessageDelayed(1000, 1000);
                    return;
                } else {
                    // On the first tick past the span (16000 ms with the defaults) the first item
                    // is hidden and onAdEnd fires, then control falls through to schedule the
                    // remaining items in the same tick.
                    if (mIsFirstAd && mCurrentTime > (firstAdStartTime + firstAdLength)) {
                        Lg.e(AdPosEPGListener.class.getSimpleName() + " , firstAd hideAd() , mCurrentAdIndex = " + (mCurrentAdIndex - 1));
                        mIAdPosEPGListener.onAdEnd();

                        hideAd();

                        mIsFirstAd = false;
                        mIsShowCurrentAd = false;
                    }
                }

                if (mCurrentAdIndex > mAdSize) {
                    if (handler != null && handler.hasMessages(1000)) {
                        handler.removeMessages(1000);
                    }
                    return;
                }

                // With a one-item list the index is 1 after the first ad, so it is pulled back to
                // 0; that item's start has passed, so the branch below moves it to 1 again and the
                // schedule stops.
                if (mCurrentAdIndex == mAdSize) {
                    mCurrentAdIndex = mCurrentAdIndex - 1;
                }

                String startTime = "0";
                if(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(mCurrentAdIndex).getStarttime())){
                    startTime = mAdPos.mediaInfoList.get(mCurrentAdIndex).getStarttime();
                }
                // Like the first item, this start time is read as seconds and scaled to ms, and an
                // empty value gives 0.
                int nextAdStartTime = Integer.valueOf(startTime) * 1000;
                int nextAdLength = Integer.valueOf(TextUtils.isEmpty(mAdPos.mediaInfoList.get(mCurrentAdIndex).getLength()) ? "10" : mAdPos.mediaInfoList.get(mCurrentAdIndex).getLength()) * 1000;

                Lg.d(AdPosEPGListener.class.getSimpleName() + " , mCurrentTime = " + mCurrentTime + " , nextAdStartTime = " + nextAdStartTime + " , isShowCurrentAd = " + mIsShowCurrentAd);

                if (mCurrentTime < nextAdStartTime) {
                    mIsShowCurrentAd = false;
                    sendEmptyMessageDelayed(1000, 1000);
                    return;

                } else if (!mIsShowCurrentAd && mCurrentTime > nextAdStartTime) {
                    // 开始时间已过且未展示，跳到下一条广告
                    mCurrentAdIndex = mCurrentAdIndex + 1;
                    mIsShowCurrentAd = false;

                    // Reaching the list end stops posting ticks; otherwise the next tick looks at
                    // the next item. Any item whose start second fell inside an earlier item's
                    // span is skipped this way, because it was never shown on its exact tick.
                    if (mCurrentAdIndex == mAdSize) {
                        if (handler != null && handler.hasMessages(1000)) {
                            handler.removeMessages(1000);
                            mContext = null;
                        }

                    } else {
                        sendEmptyMessageDelayed(1000, 1000);
                    }
                    return;

                } else if (!mIsShowCurrentAd && mCurrentTime == nextAdStartTime) {
                    // Ticks step by 1000 and the start time is scaled to ms, so this exact match
                    // happens on the tick that reaches the start second. For example, 3 matches on
                    // the third tick.
                    showAd(mAdPos.mediaInfoList.get(mCurrentAdIndex));
                    // showAd advanced the index; keep it on this item until its window ends.
                    mCurrentAdIndex--;
                    mIsShowCurrentAd = true;
                    sendEmptyMessageDelayed(1000, 1000);
                    return;

                } else if (mIsShowCurrentAd && mCurrentTime > nextAdStartTime && mCurrentTime <= (nextAdStartTime + nextAdLength)) {
                    // Ticks inside the span call showAd, which does nothing while the view exists.
                    // For example, start 20 with no length shows from 20000 to 30000 ms.
                    showAd(mAdPos.mediaInfoList.get(mCurrentAdIndex));
                    mIsShowCurrentAd = true;
                    sendEmptyMessageDelayed(1000, 1000);
                    return;

                } else if (mIsShowCurrentAd && mCurrentTime > (nextAdStartTime + nextAdLength)) {
                    // One tick past the span the item is hidden, but the index stays on it; when
                    // more items follow, the next tick takes the passed-start branch above and
                    // advances.
                    Lg.e(AdPosEPGListener.class.getSimpleName() + " , hideAd() , mCurrentAdIndex = " + mCurrentAdIndex);
                    mIAdPosEPGListener.onAdEnd();
                    hideAd();
                    mIsShowCurrentAd = false;

                    // After the last item no further tick is posted.
                    if ((mCurrentAdIndex + 1) == mAdSize) {
                        // 广告播放结束
                        if (handler != null && handler.hasMessages(1000)) {
                            handler.removeMessages(1000);
                            mContext = null;
                        }

                    } else if ((mCurrentAdIndex + 1) < mAdSize) {
                        sendEmptyMessageDelayed(1000, 1000);
                        return;
                    }
                }
            }
        }
    };

    /**
     * 展示广告，供内部调用
     */
    private void showAd(MediaInfo info) {
        // The window is built only when no view exists; otherwise this does nothing.
        // mCurrentAdIndex advances on every call that finds no view, even when the source is empty
        // and nothing is shown, so after a shown item it points one past it (the first-ad path
        // relies on this; the later path in handleMessage steps it back).
        if (mADView == null) {
            mCurrentAdIndex++;

            Lg.e(AdPosEPGListener.class.getSimpleName() + " , showAd() , amid = " + info.getAmid());
            if (!TextUtils.isEmpty(info.getSource())) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                // An attached-dialog window covering the whole screen with an RGBA format holds
                // the ad view at its computed size and position.
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                lp.format = PixelFormat.RGBA_8888;
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.x = 0;
                lp.y = 0;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                // DisplayManagers is initialised with the context before the scaling calls below
                // use it.
                DisplayManagers.getInstance().init(mContext);
                mRelativeLayout = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams rls = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mRelativeLayout.setLayoutParams(rls);
                mADView = new ADView(mContext);
                // When width and height are both empty or 0, defaults apply: 800 by 480 for
                // mediapos 10, otherwise 540 by 360, with mediapos defaulting to 9. If only one is
                // 0, the pair is scaled as given.
                int width = Integer.valueOf(TextUtils.isEmpty(info.getWidth()) ? "0" : info.getWidth());
                int height = Integer.valueOf(TextUtils.isEmpty(info.getHeight()) ? "0" : info.getHeight());
                int mediapos = Integer.valueOf(TextUtils.isEmpty(info.getMediapos()) ? "9" : info.getMediapos());
                if (width == 0 && height == 0) {
                    if (mediapos == 10) {
                        width = DisplayManagers.getInstance().changeWidthSize(800);
                        height = DisplayManagers.getInstance().changeHeightSize(480);
                    } else {
                        width = DisplayManagers.getInstance().changeWidthSize(540);
                        height = DisplayManagers.getInstance().changeHeightSize(360);
                    }
                } else {
                    width = DisplayManagers.getInstance().changeWidthSize(width);
                    height = DisplayManagers.getInstance().changeHeightSize(height);
                }
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
                // setSudokuParams takes the mediapos and sized params and returns the params the
                // view is laid out with.
                RelativeLayout.LayoutParams params = mADView.setSudokuParams(mediapos, rlp);
                mADView.setLayoutParams(params);
                mADView.setAdMedia(info);

                setonClick(mADView, info);
                // Assigning flags replaces the defaults with this single flag; without
                // FLAG_NOT_FOCUSABLE the window can take focus, so the key listener receives keys.
                lp.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                mRelativeLayout.requestFocus();
                mRelativeLayout.requestFocusFromTouch();
                mRelativeLayout.addView(mADView);
                // If the Activity is finishing, nothing is added, isAdd stays false and onAdStart
                // is not called, yet mADView stays set, so later showAd calls in this span do
                // nothing.
                if(!((Activity)mContext).isFinishing()){
                    mWindowManager.addView(mRelativeLayout, lp);
                    isAdd = true;
                    Lg.i("AdPosEPGListener ADView MeasuredWidth = " + mADView.getMeasuredWidth() + " , MeasuredHeight = " + mADView.getMeasuredHeight());
                    mIAdPosEPGListener.onAdStart();
                } else {
                    isAdd = false;
                }
            }
            // The impression is reported on the first showAd call that finds no view, even when
            // the source is empty, with type 0 and the full position id.
            if (!isReport) {
                isReport = true;
                String reportvalue = info.getReportvalue();
                ReportManager.getInstance().report(reportvalue, 0, "0", mReportUrl, mAdPos.id);
            }
        }
    }

    /**
     * 用于对展示的广告添加事件监听
     */
    private void setonClick(View view, MediaInfo info) {
        // The view takes focus in both touch and non-touch modes, so D-pad and media keys reach
        // its listener.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; others return false so the key passes on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back hides the ad and removes the pending tick, which stops the whole
                        // schedule; onAdEnd is not called on this path.
                        hideAd();
                        if (handler != null && handler.hasMessages(1000)) {
                            handler.removeMessages(1000);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        // Without a skip type the select key is consumed and nothing else happens.
                        if (TextUtils.isEmpty(info.getSkiptype())) {
                            return true;
                        }
                        MediaHandler mediaHandler = new MediaHandler();
                        mediaHandler.handlerMediaInfoSkip(AdPosEPGListener.class.getSimpleName(), mContext, info, info.getSkiptype());
                        Lg.e(AdPosEPGListener.class.getSimpleName() + " , ReportManager.getInstance().report()");
                        // The click report uses type 1 and only the first two characters of the
                        // position id, unlike the impression report in showAd.
                        ReportManager.getInstance().report(info.getReportvalue(), 1, "0", mReportUrl, mAdPos.id.substring(0, 2));
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * 隐藏广告
     */
    public void hideAd() {
        // Needs a live view, its layout and mIsShowCurrentAd; a repeated call, or a call when
        // nothing is shown, does nothing.
        if (mADView != null && mRelativeLayout != null && mIsShowCurrentAd) {
            mIsShowCurrentAd = false;
            mADView.setVisibility(View.GONE);
            mADView.stopAd();
            mRelativeLayout.removeView(mADView);

            if (isAdd) {
                // The layout leaves the WindowManager only if showAd added it; clearing the
                // references lets the next showAd build a fresh window.
                mWindowManager.removeView(mRelativeLayout);
            }
            mWindowManager = null;
            mRelativeLayout = null;
            mADView = null;
        }
    }

    /**
     * 开始展示广告，供外部调用
     */
    public void startShowAd() {
        // Posts the first tick with no delay; a second call while ticks are pending starts another
        // chain of messages, each adding 1000 to mCurrentTime.
        handler.sendEmptyMessageDelayed(1000, 0);
    }

    /**
     * Must be an Activity, since showAd casts it and checks isFinishing; the tick handler sets it
     * to null on some end paths.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setAdPosEPGListener(IAdPosEPGListener listener) {
        this.mIAdPosEPGListener = listener;
    }

    /**
     * onAdStart fires after the overlay window is added, and onAdEnd when a timed item ends, but
     * not when Back hides the ad.
     */
    public interface IAdPosEPGListener {
        public void onAdStart();

        public void onAdEnd();
    }

}
