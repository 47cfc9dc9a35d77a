/*
 * Runs the settings screen. It loads the saved switches for mobile-data download, mobile-data
 * play, double-screen video and update notices into checkboxes, shows the combined size of two
 * cache folders, and routes every click through widgetClick. Most checkbox clicks write a "flag"
 * string of "1" or "0" to SharedPreferences and re-read it to recolor the label; the double-screen
 * switch stores a boolean instead. The update check chains loadLocalVersionInfo, an HTTP request,
 * showUpdateDialog and startDownloadService, which share the version and download fields.
 * Storage-permission requests 1 and 110 finish in onRequestPermissionsResult, which resumes the
 * cache-size load or the pending download.
 */
package com.rentarix.appstore.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.UpdateApkBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.PermissionLists;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.service.UpdateApkservice;
import com.rentarix.appstore.ui.view.CachePathDialog;
import com.rentarix.appstore.utils.AppInfo;
import com.rentarix.appstore.utils.ArrayUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.io.File;

public class MySettingsActivity extends TemplateActivity {
    /**
     * Filled by loadLocalVersionInfo. It stays 0 if the package lookup fails, and then any server
     * version id above 0 looks newer.
     */
    private int localVersionCode; //手机版本号
    /**
     * Used by isForceUpdate to look for this build in the server's partial force-update list.
     */
    private String localVersionName;
    /**
     * Compared against localVersionCode in showUpdateDialog; only a strictly greater value opens
     * the update dialog.
     */
    private int latestVersionId; //最新版本号
    private String latestVersion; //最新版本名
    /**
     * Holds the last parsed update response across checks, so a failed parse leaves the previous
     * values in place.
     */
    private UpdateApkBean updateInfo; // 服务器返回数据
    private String downloadUrl;
    private String updateDescription;
    /**
     * Kept as a field because the button listeners inside the dialog dismiss it.
     */
    private Dialog updateDialog;
    /**
     * Held so that onRequestPermissionsResult can start the same download once request code 110 is
     * granted.
     */
    private Intent updateIntent;

    @BindView(R.id.tv_cache_size)
    TextView cacheSizeTv;
    @BindView(R.id.tv_clear_cache)
    TextView clearCacheTv;
    @BindView(R.id.cb_update_notice)
    CheckBox updateNoticeCb;
    @BindView(R.id.ll_cache_path)
    LinearLayout cachePathLl;
    @BindView(R.id.tv_version_name)
    TextView versionNameTv;
    @BindView(R.id.ll_version)
    LinearLayout versionLl;
    @BindView(R.id.ll_update_app)
    LinearLayout mUpdateLl;

    @BindView(R.id.ll_sene_switch)
    LinearLayout seneSwitchLl;

    @BindView(R.id.cb_wifi_download)
    CheckBox wifiDownloadCb;
    @BindView(R.id.tv_install_setting)
    TextView installSettingTv;
    @BindView(R.id.tv_is_double_screen)
    TextView isDoubleScreenTv;
    @BindView(R.id.ll_install_setting)
    LinearLayout installSettingLl;

    @BindView(R.id.btn_logout)
    LinearLayout logoutBtn;
    @BindView(R.id.cb_wifi_play)
    CheckBox wifiPlayCb;
    @BindView(R.id.cb_is_double_screen)
    CheckBox isDoubleScreenCb;
    @BindView(R.id.ll_clear_cache)
    LinearLayout clearCacheLl;
    @BindView(R.id.tv_wifi_download)
    TextView wifiDownloadTv;
    @BindView(R.id.tv_wifi_play)
    TextView wifiPlayTv;
    @BindView(R.id.btn_delete)
    LinearLayout deleteBtn;

    /**
     * Read once in initData. logout changes and saves this same object.
     */
    private User user;
    private SharedPreferences wifiDownloadPrefs;
    private SharedPreferences wifiPlayPrefs;
    private SharedPreferences updateNoticePrefs;
    /**
     * Created on the first click and reused, so later clicks show the same dialog again.
     */
    private CachePathDialog cachePathDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_my_settings);
    }

    @Override
    public void initData() {
        super.initData();
        versionNameTv.setText(AppInfo.getVersionName());

        // The two init methods below fetch the same preference files again.
        wifiDownloadPrefs = getSharedPreferences("wifidownload", Context.MODE_PRIVATE);
        wifiPlayPrefs = getSharedPreferences("wifiPlay", Context.MODE_PRIVATE);
        user = UserManager.getUser();

        initWifiDownloadState();
        initWifiPlayState();
        initDoubleScreenState();

        // This file's flag only sets the update-notice checkbox here. The update check on this
        // screen does not read it.
        updateNoticePrefs = getSharedPreferences("updateAPK", Context.MODE_PRIVATE);

        // An unset flag reads as "", which is treated like "1", so a fresh install shows the box
        // checked. Only a stored value other than "" or "1", such as "0", unchecks it.
        if (updateNoticePrefs.getString("flag", "").equals("")
                || updateNoticePrefs.getString("flag", "").equals("1")) {
            updateNoticeCb.setChecked(true);
        } else {
            updateNoticeCb.setChecked(false);
        }

        // The log-out row is shown only when a stored user has a non-empty password. logout clears
        // that password, so the row is hidden on the next visit.
        if (user == null || TextUtils.isEmpty(user.getPassword())) {
            logoutBtn.setVisibility(View.GONE);
        } else {
            logoutBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads the flag on each call so widgetClick can call it right after a write. apply updates
     * the in-memory preferences at once, so this read already sees the new value.
     */
    private void initWifiDownloadState() {
        wifiDownloadPrefs = getSharedPreferences("wifidownload", Context.MODE_PRIVATE);

        if (wifiDownloadPrefs.getString("flag", "").equals("")
                || wifiDownloadPrefs.getString("flag", "").equals("1")) {
            // Checked labels use the darker color resource and unchecked ones the lighter one, so
            // the label color mirrors the saved state.
            wifiDownloadCb.setChecked(true);
            wifiDownloadTv.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            wifiDownloadCb.setChecked(false);
            wifiDownloadTv.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    private void initWifiPlayState() {
        wifiPlayPrefs = getSharedPreferences("wifiPlay", Context.MODE_PRIVATE);

        if (wifiPlayPrefs.getString("flag", "").equals("")
                || wifiPlayPrefs.getString("flag", "").equals("1")) {
            wifiPlayCb.setChecked(true);
            wifiPlayTv.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            wifiPlayCb.setChecked(false);
            wifiPlayTv.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Unlike the string flags, this switch is stored as a boolean under "is_double_screen" in the
     * "videoguide" file. The default of true means the box starts checked until the user turns it
     * off.
     */
    private void initDoubleScreenState() {
        boolean isDoubleScreen = SpUtils.getBoolean2(this, "videoguide",
                "is_double_screen", true);
        if (isDoubleScreen) {
            isDoubleScreenCb.setChecked(true);
            isDoubleScreenTv.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            isDoubleScreenCb.setChecked(false);
            isDoubleScreenTv.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Registers this activity as the click listener for every interactive row and checkbox, so
     * clicks arrive in widgetClick. The storage-permission check runs last, and the cache size
     * fills in later from the background task.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText(R.string.mysetting_aty_title);
        wifiDownloadCb.setOnClickListener(this);
        updateNoticeCb.setOnClickListener(this);
        isDoubleScreenCb.setOnClickListener(this);
        wifiPlayCb.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        versionLl.setOnClickListener(this);
        cachePathLl.setOnClickListener(this);
        clearCacheTv.setOnClickListener(this);
        seneSwitchLl.setOnClickListener(this);
        clearCacheLl.setOnClickListener(this);
        mUpdateLl.setOnClickListener(this);
        installSettingLl.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        checkStoragePermission();
    }

    /**
     * Below API 23 neither branch runs, so this method does not load the cache size there. On API
     * 23 and above it loads the size at once when both storage permissions are held. Otherwise
     * request code 1 defers the load to onRequestPermissionsResult.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PermissionLists.storagePermissions, 1);
            } else {
                loadCacheSize();
            }
        }
    }

    /**
     * Adds the sizes of the image cache folder and the HTTP cache folder on a background thread,
     * then formats the total on the UI thread. For example, 3,000,000 + 2,000,000 bytes give one
     * formatted label for 5,000,000 bytes.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadCacheSize() {
        new AsyncTask<Void, Void, Long>() {
            // These File objects are built when the task is created on the calling thread; only
            // the folder walks run in doInBackground.
            File cacheFile = new File(StoragePaths.imageCachePath);
            File downloadFile = new File(StoragePaths.httpCachePath);
            @Override
            protected Long doInBackground(Void... voids) {
                long cacheSize = FileUtils.getFolderSize(cacheFile);
                long downloadSize = FileUtils.getFolderSize(downloadFile);
                return cacheSize + downloadSize;
            }

            @Override
            protected void onPostExecute(Long cacheSize) {
                super.onPostExecute(cacheSize);
                String cacheSizeString = Formatter.formatFileSize(getContext(), cacheSize);
                cacheSizeTv.setText(cacheSizeString);
            }
        }.execute();
    }

    /**
     * A CheckBox flips its checked state before its click listener runs, so isChecked here is the
     * new state the user just chose.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.cb_wifi_download:
                if (wifiDownloadCb.isChecked()) {
                    // Each switch logs an analytics event for the new state before saving it.
                    EventTracker.trackEvent("4gdownload", "on", "", "on");

                    enableWifiDownload();
                } else {
                    EventTracker.trackEvent("4gdownload", "off", "", "off");

                    disableWifiDownload();
                }

                // Re-reading after the write refreshes the label color to match the saved flag.
                initWifiDownloadState();
                break;
            case R.id.cb_wifi_play:
                if (wifiPlayCb.isChecked()) {
                    EventTracker.trackEvent("4gplay", "on", "", "on");

                    enableWifiPlay();
                } else {
                    EventTracker.trackEvent("4gplay", "off", "", "off");

                    disableWifiPlay();
                }

                initWifiPlayState();
                break;
            case R.id.cb_is_double_screen:
                if (isDoubleScreenCb.isChecked()) {
                    EventTracker.trackEvent("vrmoduleplay", "on", "", "on");

                    SpUtils.putBoolean(this, "videoguide", "is_double_screen", true);
                } else {
                    EventTracker.trackEvent("vrmoduleplay", "off", "", "off");

                    SpUtils.putBoolean(this, "videoguide", "is_double_screen", false);
                }

                initDoubleScreenState();
                break;
            // Update notices only save the flag; this row has no label color to refresh.
            case R.id.cb_update_notice:
                if (updateNoticeCb.isChecked()) {
                    enableUpdateNotice();
                } else {
                    disableUpdateNotice();
                }
                break;
            case R.id.ll_cache_path:
                if (cachePathDialog == null) {
                    cachePathDialog = new CachePathDialog(this);
                    cachePathDialog.setCancelable(true);
                }
                cachePathDialog.show();

                break;
            // Clears the image loader's disk cache and the HTTP cache folder, blanks the size
            // label, and disables the clear-cache label so it shows as done. The size is not
            // recomputed here.
            case R.id.ll_clear_cache:
                EventTracker.trackEvent("clearcache", "", "", "");

                ImageLoader.getInstance().clearDiskCache();
                cacheSizeTv.setText(null);
                clearCacheTv.setText(R.string.mysetting_aty_cleared);
                clearCacheTv.setEnabled(false);
                clearCacheTv.setClickable(false);

                // clear download cache
                FileUtils.clearDirectory(new File(StoragePaths.httpCachePath).getAbsolutePath());
                break;
            case R.id.ll_install_setting:
                //设置中操作
                try {
                    startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
                } catch (Exception e) {
                    ToastUtils.showErrorToast(getString(R.string.aty_mysetting_open_accessibility_fail_hint));
                    e.printStackTrace();
                }

                break;
            case R.id.btn_logout:
                EventTracker.trackEvent("logout", "", "", "");

                // A logged-in user is logged out and the screen closes. Otherwise the same row
                // opens the login screen.
                if (UserManager.isLoggedIn()) {
                    logout();
                } else {
                    startActivity(new Intent(MySettingsActivity.this, LoginActivity.class));
                }
                break;
            case R.id.ll_version:
                startActivity(new Intent(this, SystemInfoActivity.class));
                break;
            case R.id.ll_update_app:
                EventTracker.trackEvent("checkupdate", "", "", "");
                startUpdateCheck();
                break;
            case R.id.btn_delete:
                startActivity(new Intent(this, DeleteActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * detect the updating app
     */
    private void startUpdateCheck() {
        // Order matters: the local version must be loaded before the response handler compares
        // versions in showUpdateDialog.
        loadLocalVersionInfo();
        checkUpdate();
    }

    /**
     * get the app version code and version name
     */
    public void loadLocalVersionInfo() {
        PackageManager packageManager = getPackageManager();
        try {
            // Both values come from the same package lookup, made twice. On NameNotFoundException
            // the fields keep their previous values, which are 0 and null on first use.
            localVersionCode = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
            localVersionName = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request asynchronously. On success the callback stores the server's version info
     * in fields and then opens the update dialog or shows an up-to-date toast. On network failure
     * it only logs and shows a no-network toast.
     */
    public void checkUpdate() {
        String url = "https://api.appstore.example/api//api/v1/upgrade/getapppackurl1";
        HttpRequest.get(url, buildRequestParams("getapppackurl1"), new BaseHttpRequestCallback() {

            @Override
            public void onSuccess(Object t) {
                // The response is parsed from its string form into StringResponse. handleResponse
                // belongs to this callback only.
                handleResponse(com.alibaba.fastjson.JSON.parseObject(t.toString(), StringResponse.class));
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            public void handleResponse(StringResponse res) {
                // Only code 2000 is handled as an update payload. Any other code is logged with
                // its message and reported as already up to date.
                if (res.getCode() == 2000) {
                    try {
                        updateInfo = JsonUtils.fromJson2(res.getData(), UpdateApkBean.class);
                        latestVersionId = updateInfo.getVersion_id();
                        downloadUrl = updateInfo.getDownload_url();
                        latestVersion = updateInfo.getVersion();
                        updateDescription = updateInfo.getDescription();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showUpdateDialog();

                } else {
                    Logger2.logError(res.getMsg() + res.getCode());
                    ToastUtils.showToast(getString(R.string.update_isnewest));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Logger2.logError(msg + errorCode);
                ToastUtils.showToast(getString(R.string.common_no_network));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }


    /**
     * judge whether the app need force to update
     */
    private boolean isForceUpdate(UpdateApkBean updateApkBean) {
        // Returns true when the server marks the update as forced and either applies it to all
        // builds (update_all of 1) or lists this build's version name in update_part_info. A null
        // bean, or an exception while searching that list, returns false. Example: forced,
        // update_all 0, part info containing "2.3.1" and a local name of "2.3.1" give true.
        if (updateApkBean == null) {
            return false;
        }

        if (updateApkBean.is_force()) {
            if (updateApkBean.getUpdate_all() == 1) {
                return true;
            } else {
                int index;
                try {
                    index = updateApkBean.getUpdate_part_info().indexOf(localVersionName);
                } catch (Exception e) {
                    return false;
                }
                return index != -1;
            }
        }
        return false;
    }

    /**
     * Reads the network state, Wi-Fi state and mobile-data download flag once, when the dialog is
     * built. They are captured as finals, so the update button uses these values even if they
     * change while the dialog is open.
     */
    void showUpdateDialog() {
        boolean networkConnected = NetworkUtils2.isNetworkConnected();
        final boolean isWifi = NetworkUtils2.isWifiConnected(this);
        SharedPreferences perferences = getSharedPreferences("wifidownload", Context.MODE_PRIVATE);
        // The default of "1" matches initWifiDownloadState, where an unset flag also counts as on.
        final String downloadFlag = perferences.getString("flag", "1");
        final boolean updateAll = isForceUpdate(updateInfo);

        if (!networkConnected) {
            ToastUtils.showToastWithContext(this, getString(R.string.common_no_network));
        } else if (latestVersionId > localVersionCode) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
            updateDialog = new Dialog(this,R.style.Dialog_Activity);
            // A forced update cannot be dismissed by back press or an outside touch. The close
            // button below is still wired and dismisses it.
            updateDialog.setCanceledOnTouchOutside(!updateAll);
            updateDialog.setCancelable(!updateAll);
            updateDialog.setContentView(dialogView);

            // Removing the decor padding and setting both dimensions to MATCH_PARENT makes the
            // dialog fill the screen.
            final Window win = updateDialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);

            updateDialog.show();

            // The text is set after show. The views belong to the same inflated layout, so the
            // visible dialog still updates.
            TextView latest_version = (TextView) dialogView.findViewById(R.id.latest_version);
            latest_version.setText(latestVersion);
            TextView update_description = (TextView) dialogView.findViewById(R.id.update_description);
            update_description.setText(updateDescription);
            View update_btn = dialogView.findViewById(R.id.update_btn);
            update_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The download starts at once when the mobile-data download flag is "1" or
                    // Wi-Fi is connected. Otherwise a confirm dialog asks first, and confirming
                    // starts the download.
                    if (downloadFlag.equals("1") || isWifi) {
                        startDownloadService();
                        updateDialog.dismiss();
                    } else {
                        DialogFactory.createDoubleButtonDialog(MySettingsActivity.this,
                                getString(R.string.update_app_use_3g_update), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startDownloadService();
                                    }
                                }, true).show();
                    }
                }
            });

            View update_close_btn = dialogView.findViewById(R.id.update_close_btn);
            update_close_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });

        } else {
            ToastUtils.showToast(getString(R.string.update_isnewest));
        }
    }

    /**
     * Builds the download intent with the URL and version name and keeps it in updateIntent.
     * Without write permission it requests code 110 and leaves the start to
     * onRequestPermissionsResult; with permission it starts the service right away.
     */
    private void startDownloadService() {
        // Start download service
        updateIntent = new Intent(this, UpdateApkservice.class);
        updateIntent.putExtra("url", downloadUrl);
        updateIntent.putExtra("name", latestVersion);
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
            ToastUtils.showToast(getString(R.string.update_app_request_permission));
        } else {
            startService(updateIntent);
            ToastUtils.showToast(getString(R.string.update_app_start_downlaod));
        }
    }

    /**
     * Request 1 comes from checkStoragePermission and request 110 from startDownloadService. A
     * grant is checked as every result being zero, the value of PERMISSION_GRANTED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean isAllGranted = ArrayUtils.isAllZero(grantResults);
            if (isAllGranted) {
                loadCacheSize();
            }
        } else if (requestCode == 110) {
            boolean isAllGranted = ArrayUtils.isAllZero(grantResults);
            if (isAllGranted) {
                // Starts the download that startDownloadService prepared before it asked for
                // permission.
                if (updateIntent != null) {
                    startService(updateIntent);
                    ToastUtils.showToastWithContext(this, getString(R.string.update_app_start_downlaod));
                }
            } else {
                ToastUtils.showToastWithContext(this, getString(R.string.update_app_no_sdcard_permission));
            }
        }
    }

    /**
     * The six setters write the "1" or "0" strings that the init methods and showUpdateDialog read
     * back. apply writes to disk asynchronously.
     */
    private void enableWifiDownload() {
        //save in a file
        SharedPreferences.Editor editor = wifiDownloadPrefs.edit();
        editor.putString("flag", "1");
        editor.apply();
    }

    private void disableWifiDownload() {
        SharedPreferences.Editor editor = wifiDownloadPrefs.edit();
        editor.putString("flag", "0");
        editor.apply();
    }

    private void enableWifiPlay() {
        SharedPreferences.Editor editor = wifiPlayPrefs.edit();
        editor.putString("flag", "1");
        editor.apply();
    }

    private void disableWifiPlay() {
        SharedPreferences.Editor editor = wifiPlayPrefs.edit();
        editor.putString("flag", "0");
        editor.apply();
    }

    private void enableUpdateNotice() {
        //save in a file
        SharedPreferences.Editor editor = updateNoticePrefs.edit();
        editor.putString("flag", "1");
        editor.apply();
    }

    private void disableUpdateNotice() {
        SharedPreferences.Editor editor = updateNoticePrefs.edit();
        editor.putString("flag", "0");
        editor.apply();
    }

    /**
     * Clears the stored user's password and user id only when a password is set, saves the user,
     * then closes the screen. The success toast appears either way.
     */
    private void logout() {
        if (user != null && !TextUtils.isEmpty(user.getPassword())) {
            user.setPassword("");
            user.setUser_id("");
            UserManager.saveUser(user);
        }

        ToastUtils.showToast(getString(R.string.mysetting_aty_logout_success));
        finish();
    }
}
