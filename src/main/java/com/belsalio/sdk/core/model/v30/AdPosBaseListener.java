/*
 * Shared state for an ad position handler. The position data, report address, target container and
 * status listener are set through the setters before a subclass shows its ad. addCountDownView
 * gives subclasses a countdown label, and subclasses report start and end through the status
 * listener.
 */
package com.belsalio.sdk.core.model.v30;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.base.AdPos;

/**
 * 广告位监听基类：广告位数据、上报地址、展示容器与状态回调
 */
public abstract class AdPosBaseListener {
    protected AdPos mAdPos;
    protected String mReportUrl;
    protected ViewGroup mViewGroup;
    protected IAdPosStatusListener mAdPosStatusListener;

    public void setData(AdPos adPos) {
        mAdPos = adPos;
    }

    public void setReportUrl(String reportUrl) {
        mReportUrl = reportUrl;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
    }

    public void setAdPosStatusListener(IAdPosStatusListener listener) {
        mAdPosStatusListener = listener;
    }

    /** 暂停广告位展示；其他广告位不展示暂停广告 */
    public void showPauseAd() {
    }

    /** 贴片倒计时文字：右上角，半透明底 */
    protected TextView addCountDownView() {
        // setViewGroup must run first. The corner rules below take effect only when that container
        // is a RelativeLayout.
        TextView textView = new TextView(mViewGroup.getContext());
        textView.setTextColor(Color.WHITE);
        // Black with alpha 0x99, about 60% opaque.
        textView.setBackgroundColor(0x99000000);
        textView.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not scaled by screen density.
        textView.setPadding(20, 8, 20, 8);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mViewGroup.addView(textView, params);
        // Returned so the caller can update the countdown text.
        return textView;
    }

    /**
     * Subclasses call these when their ad appears and after it has been removed.
     */
    public interface IAdPosStatusListener {
        void onAdStart();

        void onAdEnd();
    }
}
