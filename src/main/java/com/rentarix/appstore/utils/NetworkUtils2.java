/*
 * Every no-argument check calls isNetworkAvailable, which passes the application context from
 * AppContext to NetworkUtils, so all six names give the same answer. Only the Wi-Fi check takes a
 * Context from the caller.
 */
package com.rentarix.appstore.utils;

import android.content.Context;

import com.rentarix.appstore.global.AppContext;

/**
 * 不需要传 Context 的网络判断，使用应用的 Context 转给 {@link NetworkUtils}。
 */
public class NetworkUtils2 {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AppContext.getAppContext());
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkReady() {
        return isNetworkAvailable();
    }

    public static boolean hasNetwork() {
        return isNetworkAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }
}
