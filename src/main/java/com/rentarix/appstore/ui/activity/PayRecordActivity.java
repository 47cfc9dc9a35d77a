/*
 * Shows a user's payment records, switching between a video tab and a game tab that load into the
 * fragccontent container. initData builds both fragments, hides the game tab when
 * isGameRecordEnabled returns false, and shows the video fragment. initWidget fits the status bar,
 * wires the clicks that widgetClick handles, shows the video fragment again and checks its radio
 * button. Both calls pass videoFragment, which is only non-null once initData has run.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.base.BaseQuabevikFragment;
import com.rentarix.appstore.ui.fragment.GamePayRecordFragment;
import com.rentarix.appstore.ui.fragment.VideoPayTopFragment;
import com.rentarix.appstore.ui.view.StatusBarHelper;

/**
 * 消费记录
 */
public class PayRecordActivity extends BaseActivity {

    @BindView(R.id.rbVideoRecord)
    RadioButton mVideoRbtn;
    @BindView(R.id.rbGameRecord)
    RadioButton mGameRbtn;
    @BindView(R.id.tvBack)
    public TextView tvBack;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;


    /**
     * Always true when StoragePaths.useExternalStorage is false. Otherwise it is true only when
     * the "flag" entry in the "gameHideCode" preferences is neither "" nor "0". Example: a flag of
     * "1" enables the game tab, while a missing flag reads as "" and hides it.
     */
    public static boolean isGameRecordEnabled() {
            SharedPreferences sp = AppContext.getInstance().getSharedPreferences("gameHideCode", Context.MODE_PRIVATE);
            if (!StoragePaths.useExternalStorage) {
                return true;
            }
            return !sp.getString("flag", "").equals("") && !sp.getString("flag", "").equals("0");
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_my_payrecord);
    }

    private BaseQuabevikFragment videoFragment, gameFragment;

    @Override
    public void initData() {
        super.initData();

            if (!isGameRecordEnabled()) {
                mGameRbtn.setVisibility(View.GONE);
            }
            videoFragment = new VideoPayTopFragment();
            gameFragment = new GamePayRecordFragment();
            switchFragment(videoFragment);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        StatusBarHelper.fitStatusBar(this, status_bar_fix, true);

        mGameRbtn.setOnClickListener(this);
        mVideoRbtn.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        switchFragment(videoFragment);
        mVideoRbtn.setChecked(true);
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rbVideoRecord:
                switchFragment(videoFragment);
                break;
            case R.id.rbGameRecord:
                switchFragment(gameFragment);
                break;
            case R.id.tvBack:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void switchFragment(BaseQuabevikFragment fragment) {
            super.changeFragment(R.id.fragccontent, fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event ){
        // The back key finishes the activity directly and reports the event as consumed. Other
        // keys go to the default handling.
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
