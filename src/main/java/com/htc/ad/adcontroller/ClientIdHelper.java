/*
 * Lock-guarded shared state for getting one client ID per process. fetchClientId starts the
 * background task once, the listener sets fetched and clientId, and the request classes poll
 * isFetched before reading getClientId.
 */
package com.htc.ad.adcontroller;

import android.content.Context;

import com.htc.ad.common.AdInfoFetchListener;

final class ClientIdHelper {

    private static final String TAG = "htcAD.ClientIDHelper";
    static Object lock = new Object();
    /**
     * Set once under the lock, so repeat calls start no second thread.
     */
    private static boolean started = false;
    static boolean fetched = false;
    static String clientId = "";
    static AdInfoFetchListener fetchListener = new ClientIdFetchListener();

    public static void fetchClientId(Context context) {
        synchronized (lock) {
            if (!started) {
                started = true;
                new Thread(new ClientIdFetchTask(context)).start();
            }
        }
    }

    public static boolean isFetched() {
        synchronized (lock) {
            return fetched;
        }
    }

    public static String getClientId() {
        synchronized (lock) {
            return clientId;
        }
    }
}
