/*
 * Binds to the advertising-id service, waits up to ten seconds for its binder, reads the id with
 * one raw Parcel transaction, unbinds, and then calls the listener on the calling thread. The
 * ServiceConnection passes the binder to the waiting thread through a one-slot blocking queue,
 * because onServiceConnected is delivered on the main thread while fetchAdInfo blocks. Called on
 * the main thread, the wait would hold up that very callback until the timeout, so the listener
 * would get null.
 */
package com.htc.ad.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the device's advertising id from the Google Play services advertising-id service (bound
 * by its intent, asked with the service's getId transaction). Blocks the calling thread, so it is
 * called from a worker thread; the listener gets null when the service is absent or fails.
 */
public class AdInfoFetcher {
    private static final String TAG = "htcAD.AdInfoFetcher";
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;
    private static final int BIND_TIMEOUT_SECONDS = 10;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AdInfoFetcher instance = null;

    public static AdInfoFetcher getInstance() {
        if (instance == null) {
            synchronized (AdInfoFetcher.class) {
                if (instance == null) {
                    instance = new AdInfoFetcher();
                }
            }
        }
        return instance;
    }

    public void fetchAdInfo(Context context, AdInfoFetchListener listener) {
        AdInfo adInfo = null;
        // Capacity one: the first non-null binder is kept, and a later offer on a full queue is
        // dropped instead of blocking the callback thread.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null binder is never queued, so the poll below times out and the fetch ends
                // with null.
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION);
        // The package makes the intent explicit, because bindService rejects implicit service
        // intents on newer Android versions.
        intent.setPackage(PACKAGE);
        boolean bound = false;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // When bindService returns false, the code skips the ten-second wait entirely.
            IBinder binder = bound ? binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS) : null;
            if (binder != null) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token must come first in the request parcel; the reply holds
                    // an exception header followed by the id string.
                    data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(TRANSACTION_GET_ID, data, reply, 0);
                    // Rethrows an exception raised by the service; the outer catch logs it and
                    // adInfo stays null.
                    reply.readException();
                    String id = reply.readString();
                    if (id != null) {
                        adInfo = new AdInfo(id);
                    }
                } finally {
                    // Recycled in finally so that both pooled parcels go back even when transact
                    // or a read throws.
                    reply.recycle();
                    data.recycle();
                }
            } else {
                Logger.getInstance().w(TAG, "advertising id service not available");
            }
        } catch (Exception e) {
            Logger.getInstance().e(TAG, e.toString());
        } finally {
            // Unbinds only when bindService returned true, and always does so, whether the call
            // succeeded or failed.
            if (bound) {
                context.unbindService(connection);
            }
        }
        // Reached on every path, so the listener is always called exactly once, with null for no
        // service, a timeout, a null id or an exception.
        listener.onFetchAdInfoCompleted(adInfo);
    }
}
