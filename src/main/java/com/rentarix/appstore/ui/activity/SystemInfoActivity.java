/*
 * About screen that shows the installed version name, removes underlines from five text views and
 * opens two web pages in H5InviteWebActivity. setRootView binds the views and hooks a hidden
 * four-press gesture on mQuabevikIcon. initWidget relies on those bound views to fill the version
 * text and to register this activity as the click listener for xieyiTV and tiaokuanTV.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.view.NoUnderlineSpan;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.tools.DeviceIdUtils;

/**
 * 关于我们
 */
public class SystemInfoActivity extends TemplateActivity implements View.OnClickListener {
    private String versionName;
    @BindView(R.id.textView_versioncode)
    TextView versioncode ;
    @BindView(R.id.tv_ourweb)
    TextView ourWebTV ;
    @BindView(R.id.tv_weibo)
    TextView ourWeiboTV ;
    @BindView(R.id.tv_forum)
    TextView forumTV ;
    @BindView(R.id.tv_email)
    TextView emailTV ;
    @BindView(R.id.tv_ourphone)
    TextView ourphoneTV ;
    @BindView(R.id.quabevik_icon)
    ImageView mQuabevikIcon;

    /**
     * Counts presses on mQuabevikIcon; reset to 0 after every fourth press.
     */
    private int clickCount = 0;
    @BindView(R.id.tv_xieyi)
    TextView xieyiTV ;
    @BindView(R.id.tv_tiaokuan)
    TextView tiaokuanTV ;


    @Override
    public void setRootView() {
        setContentView(R.layout.aty_systeminfo);
        // Binding must follow setContentView, because the touch listener below and initWidget both
        // use the bound fields.
        ButterKnife.bind(this);

        titleText.setText(getString(R.string.aty_my_settings_version_info));
        mQuabevikIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN counts, so each tap adds exactly one regardless of move or up
                // events. The fourth tap shows the device id in a toast and restarts the count.
                // Returning true consumes every touch on the icon.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    clickCount++;
                    if(clickCount == 4){
                        ToastUtils.showToast(DeviceIdUtils.getDeviceId(SystemInfoActivity.this)+"");
                        clickCount = 0;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        applyNoUnderlineSpans();
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo;
        try {
            // The name is shown with a V prefix; for example, 2.3.1 becomes V2.3.1. If the package
            // lookup fails, the text keeps whatever the layout set.
            packageInfo = packageManager.getPackageInfo("com.rentarix.appstore", 0x00004000);
            versionName = packageInfo.versionName;
            versioncode.setText(String.format("V%s", new Object[]{versionName}));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        xieyiTV.setOnClickListener(this);
        tiaokuanTV.setOnClickListener(this);


    }

    /**
     * Each text is changed only when it is already a Spannable. One span object covers the full
     * length of all five texts.
     */
    public void applyNoUnderlineSpans(){
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        if(ourWebTV.getText() instanceof Spannable){
            Spannable ourWebSpannable = (Spannable) ourWebTV.getText();
            ourWebSpannable.setSpan(noUnderlineSpan,0,ourWebSpannable.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(ourWeiboTV.getText() instanceof Spannable){
            Spannable ourWeiboSpannable = (Spannable) ourWeiboTV.getText();
            ourWeiboSpannable.setSpan(noUnderlineSpan,0,ourWeiboSpannable.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(forumTV.getText() instanceof Spannable){
            Spannable forumSpannable = (Spannable) forumTV.getText();
            forumSpannable.setSpan(noUnderlineSpan,0,forumSpannable.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(emailTV.getText() instanceof Spannable){
            Spannable emailSpannable = (Spannable) emailTV.getText();
            emailSpannable.setSpan(noUnderlineSpan,0,emailSpannable.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(ourphoneTV.getText() instanceof Spannable){
            Spannable phoneSpannable = (Spannable) ourphoneTV.getText();
            phoneSpannable.setSpan(noUnderlineSpan,0,phoneSpannable.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onClick(View v) {

        // Both ids open H5InviteWebActivity with a different page address in the BRANCH_URL extra;
        // any other id is ignored.
        switch (v.getId()){
            case R.id.tv_xieyi:
                Intent intent = new Intent();
                intent.setClass(this, H5InviteWebActivity.class);
                intent.putExtra("com.rentarix.appstore.BRANCH_URL","http://www.videostore.example/newsinfo/1578933.html");
                startActivity(intent);
                break;
            case R.id.tv_tiaokuan:
                Intent intent2 = new Intent();
                intent2.setClass(this, H5InviteWebActivity.class);
                intent2.putExtra("com.rentarix.appstore.BRANCH_URL","http://www.videostore.example/newsinfo/1578942.html");
                startActivity(intent2);
                break;
        }

    }
}
