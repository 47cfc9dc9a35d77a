/*
 * Asks the server for its current time and stores the offset from the device clock as "diffTime"
 * in the "service" preferences, then stops itself. The requesting flag skips overlapping calls.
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
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;

public class UpdateTokenTimeService extends Service {
    private boolean requesting = false;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestServerTime();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void requestServerTime() {
        if(! NetworkUtils2.isNetworkAvailable() || requesting) {
            stopSelf();
            return;
        }

        String urlString = "http://api.appserver.example/api//api/v1/system/currentTime";
        HttpRequest.get(urlString, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                requesting = true;
            }

            @Override
            public void onResponse(StringResponse response) {
                String data = response.getData();
                // The data is parsed as a long and compared with System.currentTimeMillis, so it
                // is treated as milliseconds. A server at 1000500 and a device at 1000000 store
                // 500; a server behind the device gives a negative offset.
                if(null != data && !data.isEmpty()) {
                    try {
                        long serverTime = Long.parseLong(data);
                        long diffTime = serverTime - System.currentTimeMillis();
                        SpUtils.putLong(AppContext.getContext(), "service", "diffTime", diffTime);
                    } catch (Exception e) {
                        // Non-numeric data throws NumberFormatException here, and the previously
                        // stored offset is kept.
                        e.printStackTrace();
                    }
                }
                requesting = false;
                stopSelf();
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                // On error the stored offset is left unchanged.
                requesting = false;
                stopSelf();
            }
        });
    }
}
