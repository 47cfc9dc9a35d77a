/*
 * Brings up authentication and the ad SDK for this flavour, on top of the shared base setup.
 * initApp hands the auth config to AuthManager, then runs the base initialisation. Both SDK-init
 * entry points end in doInit, which resets stored auth when the saved SDK version changes, starts
 * auth, gives the ad SDK the auth port and registers it. The listener hears the outcome of that
 * sequence, and release tears the same modules down on a worker thread.
 */
package com.vo.sdk.ad;

import android.content.Context;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.vo.sdk.Config;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.BaseOem;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.statistics.report.ReportManager;

public class StandardAd extends BaseOem {

    @Override
    public void initApp(Context context) {
        LogUtil.d("StandardAd--->initApp");
        // Auth is set up with the config from getAuth before the base initialisation runs.
        AuthManager.GetInstance().init(getAuth(), context, true);
        super.initApp(context);
    }

    @Override
    public void initSDKInfo(final Context context, final VPlay.SDKListener sdkListener, final String sdk_appid, final String SDK_VERSION) {
        LogUtil.d("StandardAd--->initSDKInfo");
        // Returns at once; the result reaches the caller only through sdkListener.onInitCompleted,
        // so with a null listener nothing is reported.
        new Thread() {
            @Override
            public void run() {
                doInit(context, sdkListener, sdk_appid, SDK_VERSION);
            }
        }.start();

    }

    @Override
    public boolean initSDKInfoSync(Context context, VPlay.SDKListener sdkListener, String sdk_appid, String SDK_VERSION) {
        LogUtil.d("StandardAd--->initSDKInfoSync");
        // Runs on the caller's thread, blocking until auth and ad registration finish, and returns
        // the registration result.
        return doInit(context, sdkListener, sdk_appid, SDK_VERSION);
    }

    private boolean doInit(Context context, VPlay.SDKListener sdkListener, String sdk_appid, String SDK_VERSION) {
        String versionCodeInShare = LocalManager.GetInstance().getLocal("SDK_VERSION", "");
        LogUtil.d("versionCodeInShare--->" + versionCodeInShare + "----SDK_VERSION--->" + SDK_VERSION);
        // The comparison ignores case: stored "2.0" with SDK_VERSION "2.1" exits auth, deletes its
        // files and saves "2.1", so the next call with "2.1" skips the reset.
        if (!versionCodeInShare.equalsIgnoreCase(SDK_VERSION)) {
            AuthManager.GetInstance().exitAuth();
            AuthManager.GetInstance().deleteAuthFiles();
            LocalManager.GetInstance().saveLocal("SDK_VERSION", SDK_VERSION);
        }

        // On auth failure the listener gets false and the ad SDK is left untouched.
        if (!AuthManager.GetInstance().startAuth()) {
            if (sdkListener != null) {
                LogUtil.d("StandardAd--->initSDKInfo-->startauth-->return false-->");
                sdkListener.onInitCompleted(false);
            }
            return false;
        }
        AuthManager.GetInstance().getUser();
        VAdSDK.getInstance().setAuthPort(AuthManager.GetInstance().getAuthPort());
        boolean register = VAdSDK.getInstance().register(Config.GetInstance().getApkid());
        // The listener is told before the start-up ad update runs.
        if (sdkListener != null) {
            LogUtil.d("StandardAd--->initSDKInfo-->register ad-->return -->" + register);
            sdkListener.onInitCompleted(register);
        }
        // Start-up ad data is refreshed only after a successful registration.
        if (register) {
            VAdSDK.getInstance().updateApkStartAd(context);
        }
        return register;
    }

    @Override
    public void release(final VPlay.SDKListener sdkListener) {
        // Teardown order is ad SDK, reporting, then auth; the listener is called only after all
        // three return.
        new Thread() {
            @Override
            public void run() {
                VAdSDK.getInstance().release();
                ReportManager.getInstance().release();
                AuthManager.GetInstance().exitAuth();
                if (sdkListener != null) {
                    sdkListener.onReleaseCompleted();
                }
            }
        }.start();
    }

    @Override
    public FilmAndPageInfo getSeriesByDetail(Detail detail, int pageno, int pagesize) {
        return null;
    }
}
