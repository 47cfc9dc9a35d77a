/*
 * Runnable that ClientIdHelper starts on a new thread; it begins the ad info fetch with the shared
 * listener.
 */
package com.htc.ad.adcontroller;

import android.content.Context;

import com.htc.ad.common.AdInfoFetcher;

final class ClientIdFetchTask implements Runnable {

    ClientIdFetchTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AdInfoFetcher.getInstance().fetchAdInfo(context, ClientIdHelper.fetchListener);
    }
    final Context context;
}
