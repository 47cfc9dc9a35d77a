/*
 * Hosts the app's main tab screen: six tab buttons swap fragments into R.id.main_content and
 * report each click to analytics. Startup runs a chain of network work. initData builds the
 * fragments and reads the installed version, then queues the invite, three sub-menu and
 * update-info requests on the UI thread. The update response either shows the update dialog or
 * goes straight to the daily-recommend request. That request shows a recommend dialog once per
 * recommend id, or the hot-activity dialog otherwise. Back is handled as a two-press exit within
 * two seconds. Storage permission is asked for both at start and before an update download.
 */
package com.rentarix.appstore.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.DayRecommendBean;
import com.rentarix.appstore.domain.MenuCodeBean;
import com.rentarix.appstore.domain.Records;
import com.rentarix.appstore.domain.UpdateApkBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.PermissionLists;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.global.ThreadPool;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.MenuListResponse;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.service.UpdateApkservice;
import com.rentarix.appstore.service.UpdatePushIdService;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.service.UpdateWechatAppIdService;
import com.rentarix.appstore.ui.base.ActivityStack;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.base.BaseQuabevikFragment;
import com.rentarix.appstore.ui.fragment.HomeMVTrendsFragment;
import com.rentarix.appstore.ui.fragment.HomeNewAppTrendsFragment;
import com.rentarix.appstore.ui.fragment.HomeNewsTopTrendsFragment;
import com.rentarix.appstore.ui.fragment.HomeVipTrendsFragment;
import com.rentarix.appstore.ui.fragment.MyFragment;
import com.rentarix.appstore.ui.fragment.MyLocalVideoFragment;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ArrayUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.HotActDialogHelper;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.AnimationUtil;
import com.rentarix.appstore.utils.patch.HotFixChecker;
import com.rentarix.appstore.utils.Analytics;

import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Set by requestInvite each time the invite response arrives: true when the response carries
     * data, false when it carries none.
     */
    public boolean hasInvite;

    /**
     * 首页按钮
     */
    @BindView(R.id.home_rbtn)
    RadioButton mHomeRbtn;

    /**
     * 游戏按钮
     */
    @BindView(R.id.game_rbtn)
    RadioButton mGameRbtn;

    /**
     * 本地按钮
     */
    @BindView(R.id.local_rbtn)
    RadioButton mLocalRbtn;

    /**
     * 视频
     */
    @BindView(R.id.video_rbtn)
    RadioButton mVideoRbtn;

    /**
     * 个人中心按钮
     */
    @BindView(R.id.person_rbtn)
    RadioButton mPersonRbtn;

    /**
     * VIP 专区按钮
     */
    @BindView(R.id.vip_select)
    RadioButton mVipSelectRbtn;

    /**
     * 摇奖按钮
     */
    @BindView(R.id.iv_prizes)
    ImageView mPrizesBtn;

    /**
     * 双击退出提示 textview
     */
    @BindView(R.id.titlebar_text_exittip)
    TextView mTvDoubleClickTip;

    /**
     * 我的 fragment
     */
    private BaseQuabevikFragment myFragment;

    /**
     * 本地 fragment
     */
    private BaseQuabevikFragment localVideoFragment;


    /**
     * 首页--游戏 fragment
     */
    private BaseQuabevikFragment newAppFragment;

    /**
     * 视频
     */
    private BaseQuabevikFragment newsTopFragment;

    /**
     * 首页--视频 fragment
     */
    private BaseQuabevikFragment mvTrendsFragment;

    /**
     * 首页--VIP style
     */
    private BaseQuabevikFragment vipTrendsFragment;

    /**
     * 手机屏幕高度
     */
    private float screenHeight;

    /**
     * 是否待退出
     */
    private boolean exitPending;

    /**
     * Passed to both MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so the two
     * calls pair up under the same page name.
     */
    private final String pageName = "MainActivity";

    public String appFlag="yes";

    private UpdateClickListener updateClickListener;

    /**
     * Stays null until requestUpdateInfo gets a successful response. While it is null,
     * isUpdateMandatory reports false.
     */
    private UpdateApkBean updateInfo;

    private boolean isHomeTabActive = false;

    /**
     * Filled by loadHomeMenu when the response has data. A response with null data leaves the
     * previous list in place, and the list stays null if no response has come yet.
     */
    public List<MenuCodeBean> menuListHome;

    public List<MenuCodeBean> menuListZx;

    public List<MenuCodeBean> menuListVip;

    public List<MenuCodeBean> menuListExtra;

    /**
     * 当前版本 code
     */
    private int currentVersionCode;

    /**
     * 最新发布的版本 id
     */
    private int latestVersionId;

    /**
     * 最新发布的版本名
     */
    private String latestVersionName;

    /**
     * 版本描述
     */
    private String updateDescription;

    /**
     * 是否强制升级
     */
    private boolean forceUpdate;

    public String inviteUrl;


    /**
     * 下载地址
     */
    private String downloadUrl;


    private Records prizeRecord;

    /**
     * 是否为 wifi 连接
     */
    private boolean isWifiConnected;

    /**
     * The request code for the write-storage request made before an update download.
     * onRequestPermissionsResult reacts only to this code, not to the code 1 used by
     * requestStoragePermission.
     */
    private static int permissionRequestCode = 110;

    /**
     * 是否显示更新对话框，避免重复弹出
     */
    private static boolean shouldShowUpdateDialog = true;

    private Dialog updateDialog;
    private Dialog firstDialog;
    private Dialog secondDialog;
    private Dialog thirdDialog;

    /**
     * Read from the "wifidownload" preferences each time showUpdateDialog runs.
     * UpdateClickListener reads it, so it must be set before the update button can be clicked. The
     * dialog only exists after showUpdateDialog has run, so this holds.
     */
    private String wifiDownloadFlag;
    private SharedPreferences gameHidePrefs;
    /**
     * Built by startUpdateDownload before the permission check. This lets
     * onRequestPermissionsResult start the same download once the grant arrives, and lets onPause
     * stop it.
     */
    private Intent downloadIntent;

    /**
     * Passed to StatusBarHelper.setStatusBarMode in onResume. The "my" and VIP tabs set it to
     * false and the other tabs set it to true, so the status bar mode follows the last tab chosen.
     */
    private boolean showBottomBar = true;

    /**
     * 当前版本name
     */
    private String currentVersionName;

    /**
     * These codes are sent as the "code" form field by the matching load*Menu method. homeMenuCode
     * and vipMenuCode also tag the home and VIP fragments.
     */
    public String homeMenuCode = "YS01";

    public String vipMenuCode = "VIPROOT";

    public String zxMenuCode = "ZX02";

    public String yyMenuCode = "YY0101";



    @Override
    public void setRootView() {
        setContentView(R.layout.aty_main_new);
    }

    /**
     * Bound to the main looper, so exitRunnable always runs on the UI thread. onDestroy clears it
     * so a pending exit tip cannot fire after the activity is gone.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void initData() {
        super.initData();
        gameHidePrefs = getSharedPreferences("gameHideCode", Context.MODE_PRIVATE);

        myFragment = new MyFragment();
        localVideoFragment = new MyLocalVideoFragment();
        newsTopFragment = new HomeNewsTopTrendsFragment();
        mvTrendsFragment = new HomeMVTrendsFragment();
        newAppFragment = new HomeNewAppTrendsFragment();
        // The menu tag tells the shared fragment type which sub-menu it shows. showFragment also
        // checks it to decide whether the home tab is active.
        mvTrendsFragment.setTag(homeMenuCode);
        vipTrendsFragment = new HomeVipTrendsFragment();
        vipTrendsFragment.setTag(vipMenuCode);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Used as the travel distance of the exit-tip slide animations, so it must be set here
        // before the first Back press.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        //统计
        configureAnalytics();

        HotFixChecker hotFixChecker = new HotFixChecker();
        hotFixChecker.checkHotFix();
        hotFixChecker.scanPatchFiles();


        updateClickListener = new UpdateClickListener();
        // The background task only posts the work back to the UI thread. The five calls therefore
        // run on the main thread after the current message, once initData has returned.
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        requestInvite();

                        loadHomeMenu();

                        loadVipMenu();

                        loadZxMenu();

                        // Runs before requestUpdateInfo is issued, so currentVersionCode and
                        // currentVersionName are already set when the asynchronous update response
                        // is compared against them.
                        loadVersionInfo();

                        requestUpdateInfo();

                    }
                });


            }
        });

        //启动服务
        startUserInfoService();

        //动态请求sdcard授权
        requestStoragePermission();

        // The consent flag lives in the "agree" preferences and defaults to false, so the consent
        // dialog shows on every launch until its agree listener stores true. The other listener
        // finishes the activity. The requests above are already queued whatever the answer.
        boolean isAgree = SpUtils.getBoolean2(this, "agree", "isAgree", false);

        if (!isAgree) {
            Dialog createDoubleButtonTitleDialog = DialogFactory
                    .createDoubleButtonTitleDialog(this, "用户服务协议和隐私政策提示",
                            "欢迎使用我公司的产品，为了更好的保护您的隐私和个人信息安全，我们根据国家相关法律规定拟定了《用户服务协议》和《隐私政策》，请您在使用前仔细阅读并同意。\n如您同意请点击同意并继续使用，如您不同意则点击不同意并关闭APP",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    SpUtils.putBoolean(MainActivity.this, "agree", "isAgree", true);
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, "不同意", "同意");
            createDoubleButtonTitleDialog.show();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mHomeRbtn.setOnClickListener(this);
        mGameRbtn.setOnClickListener(this);
        mLocalRbtn.setOnClickListener(this);
        mVideoRbtn.setOnClickListener(this);
        mPersonRbtn.setOnClickListener(this);
        mPrizesBtn.setOnClickListener(this);
        mVipSelectRbtn.setOnClickListener(this);

        Analytics.EventTracker.trackEvent("menuclick", "精选", "menu01", "精选");

        /*
         * 页面默认需要加载的 fragment
         */
        showFragment(mvTrendsFragment);
        // setChecked does not fire the OnClickListener. That is why the default tab's analytics
        // event is sent by hand above and the fragment is shown directly.
        mHomeRbtn.setChecked(true);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Any click handled here, tab or prize, hides the prize image. Nothing in this class makes
        // it visible again.
        mPrizesBtn.setVisibility(View.GONE);

        switch (v.getId()) {
            case R.id.iv_prizes://打开摇奖 H5 页面
                trackMenuClick("摇奖", "menu01");

                //取得H5链接
                Intent intent = new Intent(this, H5actWebActivity.class);
                // With no prize record, or one with no URL, the page gets the literal "404" as its
                // URL extra rather than nothing.
                if (prizeRecord != null && prizeRecord.getUrl() != null) {
                    intent.putExtra("com.rentarix.appstore.BRANCH_URL", prizeRecord.getUrl());
                } else {
                    intent.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
                }

                startActivity(intent);
                break;
            case R.id.home_rbtn:
                // Every tab case swaps the fragment and sends a "menuclick" event with the label
                // as both event id and label.
                showFragment(mvTrendsFragment);
                trackMenuClick("精选", "menu01");
                showBottomBar = true;
                break;
            case R.id.local_rbtn:
                showFragment(localVideoFragment);
                trackMenuClick("本地", "menu01");
                showBottomBar = true;
                break;
            case R.id.game_rbtn:
                showFragment(newAppFragment);
                trackMenuClick("游戏", "menu01");
                showBottomBar = true;
                break;
            case R.id.video_rbtn:
                showFragment(newsTopFragment);
                trackMenuClick("圈子", "menu01");
                showBottomBar = true;
                break;
            case R.id.person_rbtn:
                showFragment(myFragment);
                trackMenuClick("我的", "menu01");
                // The "my" and VIP tabs turn showBottomBar off. It only takes effect the next time
                // onResume runs, not at once.
                showBottomBar = false;
                break;
            case R.id.vip_select:
                trackMenuClick("VIP专区", "menu01");
                showFragment(vipTrendsFragment);
                showBottomBar = false;
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics resume calls here pair with the pause calls in onPause. requestInvite and
        // the two service starts also repeat on every resume, not just on the first.
        StatusBarHelper.setStatusBarMode(this, showBottomBar);
        StatService.onResume(this);
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        //请求Invite邀请页面接口
        requestInvite();
        //启动推送ID更新服务
        startService(new Intent(AppContext.getInstance(), UpdatePushIdService.class));
        //启动微信AppId更新服务
        startService(new Intent(AppContext.getInstance(), UpdateWechatAppIdService.class));
    }

    /**
     * Track menu click event for analytics.
     */
    private static void trackMenuClick(String eid, String ecode) {
        Analytics.EventTracker.trackEvent("menuclick", eid, ecode, eid);
    }

    /**
     * 根据 gameHideCode 配置中的 flag 判定是否可见
     */
    public static boolean isGameVisible() {
        // Only the external-storage setup checks the flag, and there an empty or "0" flag hides
        // the game. Example: flag "1" gives visible, flag "0" gives hidden. Without external
        // storage the game is always visible.
        boolean isVisible = true;

        if (StoragePaths.useExternalStorage) {
            SharedPreferences gameHidePrefs = AppContext.getInstance().getSharedPreferences("gameHideCode", Context.MODE_PRIVATE);
            String flag = gameHidePrefs.getString("flag", "");
            if (flag.equals("") || flag.equals("0")) {
                isVisible = false;
            } else {
                isVisible = true;
            }
        } else {
            isVisible = true;
        }
        return isVisible;
    }

    private void configureAnalytics() {
        // Activity duration tracking is turned off so that page timing comes only from the
        // onPageStart and onPageEnd calls made with pageName.
        MobclickAgent.setDebugMode(false);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A child activity that returns result code 1 with "videofragment" set to true switches to
        // the video tab. performClick goes through widgetClick, so the fragment swap and the
        // analytics event happen as if the user had tapped the tab.
        if (resultCode == 1 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getBoolean("videofragment", false)) {
                    mVideoRbtn.performClick();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void loadVersionInfo() {

        PackageManager pm = getPackageManager();
        try {
            // If the package lookup throws, both values keep their old state: 0 and null on a
            // fresh activity. An update check would then see any positive latestVersionId as
            // newer.
            currentVersionCode = pm.getPackageInfo(getPackageName(), 1).versionCode;
            currentVersionName = pm.getPackageInfo(getPackageName(), 1).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }


    /**
     * 页面跳转方法
     */
    public void showFragment(BaseQuabevikFragment fragment) {
        super.changeFragment(R.id.main_content, fragment);

        // isHomeTabActive is true only when the fragment's tag equals the fully qualified
        // HomeMVTrendsFragment class name and its menu tag equals homeMenuCode. Any other fragment
        // clears it.
        if (fragment.getTag().equals("com.rentarix.appstore.ui.fragment.HomeMVTrendsFragment")
                && fragment.getMenuTag().equals(homeMenuCode)) {
            isHomeTabActive = true;
        } else {
            isHomeTabActive = false;
        }

        // The WeChat app-id service is started again on every tab switch, as well as in onResume.
        startService(new Intent(AppContext.getInstance(), UpdateWechatAppIdService.class));
    }


    void hideExitTip() {
        // Slides the tip from its place down by one screen height over 300 ms, the reverse of
        // showExitTip.
        Animation anim = AnimationUtil.createTranslateAnimation(0, 0, 0, screenHeight, 300);
        mTvDoubleClickTip.startAnimation(anim);
    }

    /**
     * 显示双击退出提示
     */
    private void showExitTip() {
        ToastUtils.showShortToast("再按一次退出");
        Animation anim = AnimationUtil.createTranslateAnimation(0, 0, screenHeight, 0, 300);
        mTvDoubleClickTip.startAnimation(anim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two Back presses within 2000 ms exit. Example: a press at 0 ms sets exitPending and
        // posts exitRunnable for 2000 ms. A second press at 1500 ms cancels it and finishes every
        // activity in ActivityStack. A second press at 2500 ms comes after the runnable has
        // cleared the flag, so it starts a new cycle. Back is always consumed here, so it never
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                // The pending reset is removed before finishing so that it cannot run against a
                // finishing activity.
                mainHandler.removeCallbacks(exitRunnable);
                exitPending = false;
                ActivityStack.getInstance().finishAll((Context) this);
            } else {
                exitPending = true;
                showExitTip();
                mainHandler.postDelayed(exitRunnable, 2000);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Ends the exit window: clears exitPending and slides the tip away, so the next Back press
     * starts over.
     */
    private final Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            MainActivity.this.exitPending = false;
            hideExitTip();
        }
    };

    //==================================升级包判断=======================================================

    private void showUpdateDialog() {
        // The dialog appears only when the server's version id is greater than the installed
        // version code. Example: latest 35 against installed 34 shows it, while 34 against 34 goes
        // straight to requestDayRecommend. With no network only a toast is shown and the recommend
        // chain stops.
        boolean hasNetwork = NetworkUtils2.hasNetwork();

        isWifiConnected = NetworkUtils2.isWifiConnected(this);
        wifiDownloadFlag = getSharedPreferences("wifidownload", Context.MODE_PRIVATE).getString("flag", "");

        final boolean needForceUpdate = isUpdateMandatory();

        /* 有网络
         */
        if (hasNetwork) {
            if (latestVersionId > currentVersionCode) {

                final View updateView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);

                updateDialog = new Dialog(this, R.style.Dialog_Activity);
                // A mandatory update makes the dialog impossible to dismiss by Back or by touching
                // outside. The close button is then the only way out, and it exits the app.
                updateDialog.setCanceledOnTouchOutside(!needForceUpdate);
                updateDialog.setCancelable(!needForceUpdate);
                updateDialog.setContentView(updateView);

                // The dialog window is stretched to full screen with zero padding, so the inflated
                // layout covers the whole display.
                Window w = updateDialog.getWindow();
                if (w != null) {
                    View decorView = w.getDecorView();
                    decorView.setPadding(0, 0, 0, 0);

                    WindowManager.LayoutParams lp = w.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    w.setAttributes(lp);
                }

                // shouldShowUpdateDialog is static, so it stays false for the rest of the process
                // once a dialog has shown. Later MainActivity instances build the dialog but do
                // not show it.
                if (shouldShowUpdateDialog) {
                    updateDialog.show();

                    if (updateDialog.isShowing()) {
                        // The flag is cleared only when show() really left the dialog showing, so
                        // a failed show lets a later call try again.
                        shouldShowUpdateDialog = false;
                    }
                }

                //版本号
                TextView versionTv = (TextView) updateView.findViewById(R.id.latest_version);
                versionTv.setText(this.latestVersionName);

                //更新内容描述
                TextView updateDesTv = (TextView) updateView.findViewById(R.id.update_description);
                updateDesTv.setText(this.updateDescription);

                //立即更新按钮
                View udpateBtn = updateView.findViewById(R.id.update_btn);
                udpateBtn.setOnClickListener(updateClickListener);

                //关闭按钮
                final TextView closeBut = (TextView) updateView.findViewById(R.id.update_close_btn);
                // The close button becomes a "leave" button for mandatory updates. Its click exits
                // the app instead of moving on to the daily recommend.
                if (needForceUpdate) {
                    closeBut.setText("离  开");
                }
                closeBut.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // A non-mandatory close carries on with the startup chain, so the daily
                        // recommend appears only after the update dialog is gone.
                        updateDialog.dismiss();
                        if (needForceUpdate) {
                            ActivityStack.getInstance().finishAll((Context) MainActivity.this);
                        } else {

                            requestDayRecommend();

                        }
                    }
                });


            } else {

                requestDayRecommend();

            }

        } else {
            ToastUtils.showToast(getString(R.string.common_no_network));
        }
    }

    /**
     * Mandatory only when the server sets is_force and the update applies to this install.
     * update_all equal to 1 covers every version. Otherwise it applies only when
     * currentVersionName is found in update_part_info. Any exception from that lookup counts as
     * not mandatory.
     */
    private boolean isUpdateMandatory() {
        if (updateInfo != null) {
            if (updateInfo.is_force()) {
                if (updateInfo.getUpdate_all() == 1) {
                    return true;
                } else {
                    int index;
                    try {
                        index = updateInfo.getUpdate_part_info()
                                .indexOf(currentVersionName);
                    } catch (Exception e) {
                        return false;
                    }
                    return index != -1;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * A single instance is shared by every update dialog this activity builds. It relies on the
     * wifi state and flag that showUpdateDialog recorded just before showing.
     */
    public class UpdateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Downloads at once on Wi-Fi, or when the "wifidownload" flag is "1". Otherwise it
            // first asks the user to confirm a download over mobile data.
            if (wifiDownloadFlag.equals("1") || isWifiConnected) {
                startUpdateDownload();
                // The dialog stays open when the server's is_force flag is set, going by that flag
                // rather than by isUpdateMandatory.
                if (!forceUpdate) {
                    updateDialog.dismiss();
                }
            } else {
                DialogFactory.createDoubleButtonDialog(MainActivity.this, getString(R.string.update_app_use_3g_update),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startUpdateDownload();
                            }
                        }, true).show();
            }
        }

        public void startUpdateDownload() {

            // The intent is stored in a field before the permission check, because the permission
            // callback and onPause both use it later.
            downloadIntent = new Intent(MainActivity.this, UpdateApkservice.class);
            downloadIntent.putExtra("url", downloadUrl);
            downloadIntent.putExtra("name", latestVersionName);

            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            //判断系统SD卡写权限,没有则动态申请
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                //请求授权
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                // Without the permission the download does not start here. It starts in
                // onRequestPermissionsResult once the request with permissionRequestCode is
                // granted.
                ToastUtils.showToast(getString(R.string.update_app_request_permission));
            } else {
                startService(downloadIntent);
                ToastUtils.showToast(getString(R.string.update_app_start_downlaod));
            }

        }

    }

    public void requestUpdateInfo() {

        RequestParams params = createRequestParams("getapppackurl1");

        HttpRequest.get("http://api.mediahub.example/api//api/v1/upgrade/getapppackurl1", params, new BaseHttpRequestCallback() {

            @Override
            public void onSuccess(Object t) {
                // The raw body is parsed with fastjson into a StringResponse. Its data field holds
                // a second JSON string that is then parsed into UpdateApkBean.
                StringResponse ret = com.alibaba.fastjson.JSON.parseObject(t.toString(), StringResponse.class);
                handleResponse(ret);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            public void handleResponse(StringResponse response) {
                // Code 2000 marks success. Any other code, or any exception while reading the
                // update data, skips the update dialog and goes straight to requestDayRecommend,
                // so the startup chain still reaches the daily recommend.
                if (response.getCode() == 2000) {
                    try {
                        UpdateApkBean ub = JsonUtils.fromJson2(response.getData(), UpdateApkBean.class);
                        updateInfo = ub;

                        latestVersionId = updateInfo.getVersion_id();
                        downloadUrl = updateInfo.getDownload_url();
                        latestVersionName = updateInfo.getVersion();
                        forceUpdate = updateInfo.is_force();
                        updateDescription = updateInfo.getDescription();

                        // The update fields are all copied before showUpdateDialog is called,
                        // because the dialog and its click listener read them from fields rather
                        // than from updateInfo.
                        showUpdateDialog();
                    } catch (final Exception e) {
                        requestDayRecommend();
                        e.printStackTrace();
                    }
                } else {
                    requestDayRecommend();

                    Logger2.logError(response.getMsg() + response.getCode());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    //请求是否开启邀请页面
    public void requestInvite() {

        // Skipped with no network, which leaves hasInvite and inviteUrl as they were. It runs from
        // both initData and onResume, so the values are refreshed each time the screen comes back.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("getinvite");

            HttpRequest.get("http://api.mediahub.example/api//api/v1/activity/getinvite",
                    params, new ApiResponseCallback<StringResponse>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onResponse(StringResponse response) {

                            try {
                                if (response.getData() != null) {
                                    hasInvite = true;
                                    if (response.getData().contains("http")) {
                                        inviteUrl = response.getData();
                                    } else {
                                        inviteUrl = "http://" + response.getData();
                                    }

                                } else {
                                    hasInvite = false;
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    @Override
    protected void onPause() {

        //停止 apk 下载服务
        if (downloadIntent != null)
            stopService(downloadIntent);

        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        super.onPause();

        StatService.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending exitRunnable so it cannot animate the tip view after destroy.
        mainHandler.removeCallbacksAndMessages(null);

        // Each dialog is dismissed before its reference is dropped, so no dialog window outlives
        // the activity.
        if (firstDialog != null) {
            firstDialog.dismiss();
            firstDialog = null;
        }

        if (secondDialog != null) {
            secondDialog.dismiss();
            secondDialog = null;
        }

        if (thirdDialog != null) {
            thirdDialog.dismiss();
            thirdDialog = null;
        }
    }


    /**
     * 动态申请存储读写权限
     */
    public void requestStoragePermission() {
        //动态请求权限,  6.0以上才有动态请求
        //判断当前系统版本不低于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断系统SD卡读写权限
            int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // Asks for both storage permissions if either one is missing, and only on API 23 and
            // later. The request code 1 is not handled by onRequestPermissionsResult, so the
            // result is not acted on here.
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED || hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                //请求授权
                requestPermissions(PermissionLists.storagePermissions, 1);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // PERMISSION_GRANTED is 0, so all-zero results mean every requested permission was
            // granted. The download then starts only if startUpdateDownload has already built the
            // intent.
            if (ArrayUtils.isAllZero(grantResults)) {
                if (downloadIntent != null) {
                    startService(downloadIntent);
                    ToastUtils.showToast(getString(R.string.update_app_start_downlaod));
                }

            } else {
                ToastUtils.showToast(getString(R.string.update_app_no_sdcard_permission));
            }
        }
    }

    private void startUserInfoService() {
        //更新，检查用户信息
        startService(new Intent(this, UpdateUserInfoService.class));
    }

    /**
     * The recommend dialog shows only when the recommend id differs from the stored one and the
     * "runapp" flag, which defaults to true, is still set. Example: stored id 0, b.getId() 7 and
     * runapp true show the dialog, store 7 and set runapp false. A later id 8 then goes to the
     * hot-activity dialog, because nothing here sets runapp back to true.
     */
    public void showDayRecommend(final DayRecommendBean b) {
        int id = SpUtils.getInt2(this, "recommendBean", "id", 0);
        boolean runapp = SpUtils.getBoolean2(AppContext.getContext(), "isrunapp", "runapp", true);

        if (id != b.getId() && runapp) {
            Dialog d = DialogFactory.createDayRecommendDialog(this, b);
            d.show();
            SpUtils.putInt(this, "recommendBean", "id", b.getId());
            SpUtils.putBoolean(AppContext.getContext(), "isrunapp", "runapp", false);
        } else {

            HotActDialogHelper.showHotActDialog(this);

        }
    }

    /**
     * With no network this returns without a request, so menuListHome keeps its old value.
     */
    private void loadHomeMenu() {

        if (!NetworkUtils2.hasNetwork()) {
            return;
        }

        // Location values come from the "app_location" preferences and are sent as empty strings
        // when nothing is stored.
        String lat = SpUtils.getString2(AppContext.getContext(), "app_location", "latitude", "");
        String lon = SpUtils.getString2(AppContext.getContext(), "app_location", "longitude", "");
        String address = SpUtils.getString2(AppContext.getContext(), "app_location", "address", "");

        RequestParams params = createRequestParams("getsubmenulist");        //    /api/v1/content/getsubmenulist
        params.addFormDataPart("code", homeMenuCode);
        params.addFormDataPart("latitude", lat);
        params.addFormDataPart("longitude", lon);
        params.addFormDataPart("address", address);

        // A missing user sends an empty user_id rather than leaving the field out.
        User u = UserManager.getUser();
        if (u != null) {
            params.addFormDataPart("user_id", u.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("http://api.mediahub.example/api//api/v1/content/getsubmenulist", params, new ApiResponseCallback<MenuListResponse>() {

            @Override
            public void onResponse(MenuListResponse response) {
                if (response.getData() != null) {
                    menuListHome = response.getData();
                }
            }


            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }
        });
    }

    /**
     * Same request as loadHomeMenu, sent with vipMenuCode, and the result fills menuListVip.
     */
    private void loadVipMenu() {
        if (!NetworkUtils2.hasNetwork()) {
            return;
        }

        String lat = SpUtils.getString2(AppContext.getContext(), "app_location", "latitude", "");
        String lon = SpUtils.getString2(AppContext.getContext(), "app_location", "longitude", "");
        String address = SpUtils.getString2(AppContext.getContext(), "app_location", "address", "");

        RequestParams params = createRequestParams("getsubmenulist");        //    /api/v1/content/getsubmenulist
        params.addFormDataPart("code", vipMenuCode);
        params.addFormDataPart("latitude", lat);
        params.addFormDataPart("longitude", lon);
        params.addFormDataPart("address", address);

        User u = UserManager.getUser();
        if (u != null) {
            params.addFormDataPart("user_id", u.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }

        HttpRequest.get("http://api.mediahub.example/api//api/v1/content/getsubmenulist", params, new ApiResponseCallback<MenuListResponse>() {

            @Override
            public void onResponse(MenuListResponse response) {

                if (response.getData() != null) {
                    menuListVip = response.getData();
                }

            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }
        });
    }

    /**
     * Same request as loadHomeMenu, sent with zxMenuCode, and the result fills menuListZx.
     */
    private void loadZxMenu() {
        if (!NetworkUtils2.hasNetwork()) {
            return;
        }

        String lat = SpUtils.getString2(AppContext.getContext(), "app_location", "latitude", "");
        String lon = SpUtils.getString2(AppContext.getContext(), "app_location", "longitude", "");
        String address = SpUtils.getString2(AppContext.getContext(), "app_location", "address", "");

        RequestParams params = createRequestParams("getsubmenulist");        //    /api/v1/content/getsubmenulist
        params.addFormDataPart("code", zxMenuCode);
        params.addFormDataPart("latitude", lat);
        params.addFormDataPart("longitude", lon);
        params.addFormDataPart("address", address);

        User u = UserManager.getUser();
        if (u != null) {
            params.addFormDataPart("user_id", u.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }

        HttpRequest.get("http://api.mediahub.example/api//api/v1/content/getsubmenulist", params, new ApiResponseCallback<MenuListResponse>() {

            @Override
            public void onResponse(MenuListResponse response) {

                if (response.getData() != null) {
                    menuListZx = response.getData();
                }

            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }
        });
    }

    /**
     * The last step of the startup chain, reached from the update check. Nothing is shown when the
     * data is null, fails to parse, or the game is hidden by isGameVisible. Any exception is
     * printed and swallowed.
     */
    private void requestDayRecommend() {

        RequestParams params = createRequestParams("getdayrecommend");        //    /api/v1/content/getdayrecommend

        HttpRequest.get("http://api.mediahub.example/api//api/v1/content/getdayrecommend", params, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(StringResponse response) {

                try {
                    if (response.getData() != null) {
                        DayRecommendBean b = JsonUtils.fromJson2(response.getData(), DayRecommendBean.class);
                        if (b != null) {
                            boolean isGameVisible = isGameVisible();
                            if (isGameVisible) {
                                showDayRecommend(b);
                            }
                        }

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }
}
