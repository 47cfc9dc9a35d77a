/*
 * Shows two checkboxes whose states are stored as booleans under "replay" and "limitsize" in the
 * "localvideo" preference store. initData reads both values and passes them through the apply
 * methods. Those methods set each box's checked state and text colour. A click stores the box's
 * new state and applies it again, so the preference store stays the source of truth for the UI.
 * initWidget also writes false to the "firstflag" key each time it runs.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentarix.appstore.R;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.utils.SpUtils;

public class LocalVideoSettingsActivity extends TemplateActivity {

    /**
     * The "replay" preference drives this box, although it is bound to the cb_wifi_download view.
     */
    @BindView(R.id.cb_wifi_download)
    CheckBox tbRePlay;
    @BindView(R.id.cb_wifi_play)
    CheckBox cbLimitSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_localvideo_settings);
        // Binds the annotated fields right after the layout is set, so titleText and the
        // checkboxes can be used from here on.
        ButterKnife.bind(this);
        titleText.setText(R.string.localvideosetting_aty_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    public void initData() {
        super.initData();
        // Both states are read from preferences with a default of false, so on first run both
        // boxes start unchecked.
        applyReplaySetting();
        applyLimitSizeSetting();
    }
    private void applyReplaySetting(){
        // getBoolean2 reads the "replay" key from the "localvideo" store, defaulting to false when
        // the key is absent.
        boolean replayFlag = SpUtils.getBoolean2(AppContext.getAppContext(), "localvideo", "replay", false);
        if (replayFlag) {
            tbRePlay.setText("");
            tbRePlay.setChecked(true);
            // Checked boxes use the darker color_333333 and unchecked ones color_999999, so the
            // colour always follows the stored value.
            tbRePlay.setTextColor(this.getResources().getColor(R.color.color_333333));
        } else {
            tbRePlay.setText("");
            tbRePlay.setChecked(false);
            tbRePlay.setTextColor(this.getResources().getColor(R.color.color_999999));
        }
    }

    private void applyLimitSizeSetting(){
        boolean limitFlag = SpUtils.getBoolean2(AppContext.getAppContext(), "localvideo", "limitsize", false);
        if (limitFlag) {
            cbLimitSize.setText("");
            cbLimitSize.setChecked(true);
            cbLimitSize.setTextColor(this.getResources().getColor(R.color.color_333333));
        } else {
            cbLimitSize.setText("");
            cbLimitSize.setChecked(false);
            cbLimitSize.setTextColor(this.getResources().getColor(R.color.color_999999));
        }
    }
    @Override
    public void initWidget() {
        super.initWidget();
        cbLimitSize.setText("");
        tbRePlay.setText("");
        tbRePlay.setOnClickListener(this);
        cbLimitSize.setOnClickListener(this);
        // Writes false to "firstflag" on every initWidget call.
        SpUtils.putBoolean(AppContext.getAppContext(), "localvideo", "firstflag",false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cb_wifi_download:
                // A CheckBox toggles before its click listener runs, so isChecked already gives
                // the new state; that is the value saved.
                if (tbRePlay.isChecked()) {
                    tbRePlay.setText("");
                    SpUtils.putBoolean(AppContext.getAppContext(), "localvideo", "replay", true);
                } else {
                    tbRePlay.setText("");
                    SpUtils.putBoolean(AppContext.getAppContext(), "localvideo", "replay", false);
                }
                // Reads the value back from preferences and restyles the box, so the colour
                // matches what was saved.
                applyReplaySetting();
                break;
            case R.id.cb_wifi_play:
                if (cbLimitSize.isChecked()) {
                    cbLimitSize.setText("");
                    SpUtils.putBoolean(AppContext.getAppContext(), "localvideo", "limitsize", true);
                } else {
                    cbLimitSize.setText("");
                    SpUtils.putBoolean(AppContext.getAppContext(), "localvideo", "limitsize", false);
                }
                applyLimitSizeSetting();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
