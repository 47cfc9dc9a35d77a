/*
 * Fetches the payment config from the server and, when its "weixinAppId" is non-blank and differs
 * from WeChatConfig.getAppId(), stores it under "key" in the "wAppId" preferences. Afterwards the
 * service stops itself. The requesting flag skips a call while one is still in flight.
 */
package com.rentarix.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.finalteam.okhttpfinal.HttpRequest;

import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.pay.WeChatConfig;

import org.json.JSONObject;

public class UpdateWechatAppIdService extends Service {
    private boolean requesting = false;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        fetchWechatAppId();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void fetchWechatAppId() {
        if (!NetworkUtils2.isNetworkAvailable() || requesting) {
            stopSelf();
            return;
        }

        String urlString = "https://api.appserver.example/api//api/v1/system/payconfig";
        HttpRequest.get(urlString, ApiUtils.getRequestParams("payconfig"), new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                requesting = true;
            }

            @Override
            public void onResponse(StringResponse response) {
                try {
                    //获取app id
                    JSONObject jsonObject = new JSONObject(response.getData());
                    String newWechatAppId = jsonObject.getString("weixinAppId");
                    // A blank value such as "  " is skipped, and so is an id equal to the current
                    // one. Only a new, non-blank id is written.
                    if(newWechatAppId.trim().length() > 0 && !WeChatConfig.getAppId().equals(newWechatAppId)) {
                        SpUtils.putString(AppContext.getInstance(), "wAppId", "key", newWechatAppId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requesting = false;
                stopSelf();
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                // On error the stored id is left as it was.
                requesting = false;
                stopSelf();
            }
        });
    }
}
