/*
 * Sends this device's ids from four push SDKs to the server in one request, together with the user
 * id, model, IMEI, channel and OS version, and then caches the ids in the "push_id" preferences.
 * Each id is read from those preferences first. The SDK is asked only when the stored value is
 * empty. After a successful response, the current SDK values are written back for later runs. The
 * requesting flag prevents overlapping requests within one service instance, and every path ends
 * in stopSelf.
 */
package com.rentarix.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.jpush.android.api.JPushInterface;

import com.igexin.sdk.PushManager;
import com.umeng.message.PushAgent;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.AppInfo;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.UserManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public class UpdatePushIdService extends Service {
    /**
     * Set in onStart and cleared in both callbacks, so a start command that arrives while a
     * request is in flight sends no second request.
     */
    private boolean requesting = false;
    /**
     * These keys, one per SDK, live in the pushPrefsName preferences. uploadPushIds reads them and
     * onResponse writes them.
     */
    private static String umengIdKey = "ymid";
    private static String jpushIdKey = "jgid";
    private static String getuiIdKey = "gtid";
    private static String xiaomiIdKey = "xmid";
    private static String pushPrefsName = "push_id";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        uploadPushIds();
        // The intent is never read, so the result does not depend on what the system passes here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void uploadPushIds() {
        // With no network, or with a request already running, the service stops without sending
        // anything.
        if (!NetworkUtils2.isNetworkAvailable() || requesting) {
            stopSelf();
            return ;
        }

        RequestParams params = ApiUtils.getRequestParams("add");
        User user = UserManager.getUser();
        // Sends the stored user's id when logged in and a user exists; otherwise it sends 0.
        if(UserManager.isLoggedIn() && UserManager.getUser() != null) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
            params.addFormDataPart("user_id", 0);
        }

        String phoneName = Build.MODEL;
        String versionRelease = Build.VERSION.RELEASE;
        // 优先使用本地保存的推送id，没有时再向各推送SDK获取
        String umengPushId = SpUtils.getString(AppContext.getContext(), pushPrefsName, umengIdKey, "");
        // The SDK value used as a fallback is not checked here, unlike in onResponse, where null
        // and empty ids are skipped.
        if(umengPushId.isEmpty()) {
            umengPushId = PushAgent.getInstance(AppContext.getInstance()).getRegistrationId();
        }
        String xMPushId = SpUtils.getString(AppContext.getContext(), pushPrefsName, xiaomiIdKey, "");
        if(xMPushId.isEmpty()) {
            xMPushId = MiPushClient.getRegId(AppContext.getContext());
        }
        String jPushId = SpUtils.getString(AppContext.getContext(), pushPrefsName, jpushIdKey, "");
        if(jPushId.isEmpty()) {
            jPushId = JPushInterface.getRegistrationID(AppContext.getContext());
        }
        String gePushId = SpUtils.getString(AppContext.getContext(), pushPrefsName, getuiIdKey, "");
        if(gePushId.isEmpty()) {
            gePushId = PushManager.getInstance().getClientid(AppContext.getContext());
        }
        params.addFormDataPart("phone_info", phoneName);
        params.addFormDataPart("getui_id", gePushId);
        params.addFormDataPart("youmeng_id", umengPushId);
        params.addFormDataPart("jiguang_id", jPushId);
        params.addFormDataPart("xiaomi_id", xMPushId);
        params.addFormDataPart("phone_imei", ApiUtils.getImei());
        params.addFormDataPart("channel", AppInfo.getChannel());
        // Prefixes the OS release, so release "9" is sent as "android-9".
        params.addFormDataPart("system_version", "android-"+versionRelease);
        String urlString = "https://api.appserver.example/api//api/v1/userpush/add";
        HttpRequest.get(urlString, params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                requesting = true;
            }

            @Override
            public void onResponse(StringResponse response) {
                // Ids are re-read from the SDKs rather than reused from the request, so an id that
                // became available meanwhile is also cached. A null or empty id leaves any
                // previously stored value in place.
                String umengPushId = PushAgent.getInstance(AppContext.getInstance()).getRegistrationId();
                if(null != umengPushId && ! umengPushId.isEmpty()) {
                    SpUtils.putString(AppContext.getContext(), pushPrefsName, umengIdKey, umengPushId);
                }
                String xMPushId = MiPushClient.getRegId(AppContext.getContext());
                if(null != xMPushId && ! xMPushId.isEmpty()) {
                    SpUtils.putString(AppContext.getContext(), pushPrefsName, xiaomiIdKey, xMPushId);
                }
                String jPushId = JPushInterface.getRegistrationID(AppContext.getContext());
                if(null != jPushId && ! jPushId.isEmpty()) {
                    SpUtils.putString(AppContext.getContext(), pushPrefsName, jpushIdKey, jPushId);
                }
                String gePushId = PushManager.getInstance().getClientid(AppContext.getContext());
                if(null != gePushId && ! gePushId.isEmpty()) {
                    SpUtils.putString(AppContext.getContext(), pushPrefsName, getuiIdKey, gePushId);
                }

                // Cleared before stopSelf, so a later start of a new instance can send again.
                requesting = false;
                stopSelf();
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                // Nothing is cached on error, so the next run falls back to the SDKs again for any
                // id that is still empty.
                super.onErrorCode(errorCode, msg);
                requesting = false;
                stopSelf();
            }
        });
    }
}
