/*
 * Shows the user's downloads in two tabs, videos and games, each a MyDownloadFragment told apart
 * by its "isApk" argument. setRootView binds the views, builds both fragments and shows a hint
 * dialog on the first visit. initWidget uses those fields: it wires the radio group to swap the
 * matching fragment into the content frame, then picks the starting tab. The right title text
 * toggles an edit mode that shows the delete layout on the fragment in view.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.rentarix.appstore.R;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.ui.fragment.MyDownloadFragment;

/**
 * 我的下载页面
 */
public class MyDownlodActivity extends TemplateActivity {
    /**
     * Returns true whenever external storage is off. Otherwise the "flag" in "gameHideCode"
     * decides: "1" makes the tab visible, while an unset value or "0" hides it.
     */
    public static boolean isGameEntryVisible() {
        SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(
                "gameHideCode", Context.MODE_PRIVATE);
        if (!StoragePaths.useExternalStorage) {
            return true;
        }
        return !preferences.getString("flag", "").equals("")
                && !preferences.getString("flag", "").equals("0");
    }

    @BindView(R.id.fragccontent)
    FrameLayout fragccontent;
    @BindView(R.id.rbVideoDownload)
    RadioButton rbVideoDownload;
    @BindView(R.id.rbGameDownload)
    RadioButton rbGameDownload;
    @BindView(R.id.rgDownload)
    RadioGroup rgDownload;

    /**
     * Both fragments are built once in setRootView and reused on every tab switch.
     */
    private MyDownloadFragment videoFragment;
    private MyDownloadFragment gameFragment;

    /**
     * Reset to false on every tab change, and flipped by toggleEditMode.
     */
    public boolean editMode = false;
    private Dialog toastDialog;
    private SharedPreferences firstDownloadPrefs;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_my_download);
        ButterKnife.bind(this);
        titleText.setText(R.string.my_download_aty_title);
        rightText.setVisibility(View.GONE);
        rightText.setText("编辑");
        videoFragment = new MyDownloadFragment();
        Bundle video = new Bundle();
        video.putBoolean("isApk",false);
        videoFragment.setArguments(video);

        gameFragment = new MyDownloadFragment();
        Bundle game = new Bundle();
        game.putBoolean("isApk",true);
        gameFragment.setArguments(game);

        // An empty "flag" here means the first-download hint has never been shown.
        firstDownloadPrefs = getSharedPreferences("isFistDownload",MODE_PRIVATE);

        final String fistDown = firstDownloadPrefs.getString("flag", "");
        if(fistDown.equals("")){
            showFirstDownloadToast();
        }
    }

    @Override
    public void initWidget() {
        rgDownload.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A tab change always leaves edit mode off, so the next tap on the right text
                // turns it on.
                editMode = false;
                switch (i) {
                    case R.id.rbVideoDownload:
                        changeFragment(R.id.fragccontent, videoFragment);
                        break;
                    case R.id.rbGameDownload:
                        changeFragment(R.id.fragccontent, gameFragment);
                        break;
                }
            }
        });

        // Clearing first makes the following check fire the listener, even if the layout had
        // already selected that button, because checking the already-checked id fires no change.
        rgDownload.clearCheck();

        boolean isApk = getIntent().getBooleanExtra("isApk", false);
        // A hidden game tab forces the video tab, even when the intent asked for games.
        if (!isGameEntryVisible()) {
            rbGameDownload.setVisibility(View.GONE);
            isApk = false;
        }

        if (isApk) {
            rgDownload.check(R.id.rbGameDownload);
        } else {
            rgDownload.check(R.id.rbVideoDownload);
        }

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page to the stats service; it is paired with the onPause call.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * 首次下载提示
     */
    private void showFirstDownloadToast(){
        // The flag is committed before the dialog appears, so the hint never shows again, even if
        // the dialog is never dismissed.
        SharedPreferences.Editor editor = firstDownloadPrefs.edit();
        editor.putString("flag","1");
        editor.commit();
        toastDialog = new Dialog(MyDownlodActivity.this,R.style.Dialog_Transparent);
        View layout = getLayoutInflater().inflate(R.layout.activity_delete_toast,null);
        toastDialog.setContentView(layout);
        LinearLayout root = (LinearLayout) layout.findViewById(R.id.item_ll);
        // Tapping anywhere on the hint's root layout closes it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toastDialog.dismiss();
            }
        });
        toastDialog.show();
    }


    /**
     * Turning edit mode on shows the delete layout only on the tab in view, judged by whether
     * videoFragment is hidden. If video is hidden, games get it. Turning it off hides the layout
     * on both tabs. The flag flips before the fragments are touched, so an exception is printed
     * and editMode still keeps its new value.
     */
    public void toggleEditMode() {
        if (editMode) {
            editMode = false;
            try {
                if (videoFragment.isHidden()) {
                    videoFragment.setDeleteLayoutVisible(false);
                    gameFragment.setDeleteLayoutVisible(false);
                }else{
                    videoFragment.setDeleteLayoutVisible(false);
                    gameFragment.setDeleteLayoutVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            editMode = true;
            try {
                if (videoFragment.isHidden()) {
                    videoFragment.setDeleteLayoutVisible(false);
                    gameFragment.setDeleteLayoutVisible(true);
                }else{
                    videoFragment.setDeleteLayoutVisible(true);
                    gameFragment.setDeleteLayoutVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
