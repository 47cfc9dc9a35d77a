/*
 * Shows a full-screen ad image with a skip label that counts down once a second and then opens
 * MainActivity. initData reads the image and link URLs from the launching intent, and initWidget
 * draws the first count. onResume starts a Handler loop in which each message redraws the label
 * and posts the next. Tapping the ad or bottom image opens the link, and tapping the skip views
 * leaves early; goToMain and onDestroy stop the loop by clearing and dropping the handler.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.view.RecommendNavigator;

public class AdsActivity extends BaseActivity {



    /**
     * Set to false once the link is opened, so a later goToMain stops the timer without also
     * starting MainActivity.
     */
    private boolean autoJumpToMain = true;
    @Override
    public void setRootView(){
        setContentView(R.layout.activity_ads);
    }

    //要加载跳转的地址
    private String linkUrl,imageUrl;
    @Override
    public void initData(){
        super.initData();
        Intent intent=getIntent();
        if(intent!=null){
            imageUrl=intent.getStringExtra("imgurl");
            linkUrl=intent.getStringExtra("linkurl");
        }
    }

    @Override
    public void initWidget(){
        super.initWidget();
        mAdsImg.setOnClickListener(this);
        mBottomImg.setOnClickListener(this);
        mSkipTv.setOnClickListener(this);
        mSkipLL.setOnClickListener(this);
        mAdsImg.setScaleType(ImageView.ScaleType.FIT_XY);
        updateSkipText();
    }

    @BindView(R.id.ads_img)
    ImageView mAdsImg;
    @BindView(R.id.skip_tv)
    TextView mSkipTv;
    @BindView(R.id.skip_ll)
    LinearLayout mSkipLL;
    //开机画面底部图片
    @BindView(R.id.bottom_imgview)
    ImageView mBottomImg;

    private int countdown = 3;
    /**
     * Each delivered message moves the countdown one step and posts the next message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdsActivity.this.updateSkipText();
            AdsActivity.this.scheduleCountdown();
        }
    };
    /**
     * Trace from countdown 3: initWidget shows 3, then messages at about 1, 2 and 3 seconds show
     * 2, 1 and 0. The last one leaves countdown at -1, so goToMain runs and nulls the handler, and
     * the post below is skipped.
     */
    private void scheduleCountdown() {
        if (countdown < 0) {
            goToMain();
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
    private void updateSkipText() {
        // Once countdown is below zero, the label stays as it is and the counter stops moving.
        if(countdown >= 0) {
            mSkipTv.setText(String.format(getString(R.string.skip_ads_text), countdown));
            Spannable spannable = new SpannableString(mSkipTv.getText());
            // Resizes only the character at index 4 to 14 dip, so the formatted string must be at
            // least five characters long.
            spannable.setSpan(
                    new AbsoluteSizeSpan(14, true),
                    4,
                    5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSkipTv.setText(spannable);
            countdown--;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        scheduleCountdown();
        ImageLoader.getInstance().displayImage(imageUrl,mAdsImg);
    }

    @Override
    public void widgetClick(View view){
        super.widgetClick(view);
        switch (view.getId()){
            case R.id.ads_img:
            case R.id.bottom_imgview:
                // With no link, the tap does nothing and the countdown carries on.
                if(!TextUtils.isEmpty(linkUrl)){
                    //跳转到地址activity，并将地址传递过去
                    autoJumpToMain = false;
                    RecommendNavigator.openUrl(this,linkUrl, true);
                    finish();
                }
                break;
            // Covers the skip text and its container, which leave before the countdown ends.
            default:
                goToMain();
                break;
        }
    }
    private void goToMain() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (autoJumpToMain) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
