/*
 * Checks permission, picks the best enabled provider for the accuracy's Criteria, and returns its
 * cached fix at once when there is one. Otherwise it asks for one update, delivered on a private
 * HandlerThread, and blocks on a latch until the fix arrives or the timeout runs out. The listener
 * and the thread are always torn down before returning.
 */
package com.htc.ad.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Blocking location lookup for the worker threads of the SDK: the last known location of the best
 * enabled provider for the accuracy, else one fresh fix waited for at most timeoutSeconds. Returns
 * null without location permission, provider or fix.
 */
public class LocationHelper {
    private static final String TAG = "htcAD.LocationHelper";
    private static volatile LocationHelper instance = null;

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public Location getLocation(Context context, int timeoutSeconds, LocationAccuracy accuracy) {
        // Either coarse or fine permission is enough; null comes back only when neither is
        // granted.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.getInstance().w(TAG, "no location permission");
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(accuracy.getCriteria());
        // With enabledOnly set to true, only providers that are switched on are considered, so
        // null here means none matches or all are off.
        String provider = (manager == null) ? null : manager.getBestProvider(criteria, true);
        if (provider == null) {
            Logger.getInstance().w(TAG, "no location provider");
            return null;
        }
        // The cached fix is returned as it is, with no check of its age.
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            return last;
        }

        // The one-element array carries the fix from the listener thread; countDown follows the
        // write, so after await the waiting thread sees the stored location.
        final Location[] fix = new Location[1];
        final CountDownLatch latch = new CountDownLatch(1);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                fix[0] = location;
                latch.countDown();
            }
        };
        // A separate looper thread is needed because the calling thread is blocked on the latch
        // and could not run onLocationChanged itself.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        try {
            manager.requestSingleUpdate(provider, listener, thread.getLooper());
            // The result of await is ignored: on a timeout fix[0] is still null, so null is
            // returned.
            latch.await(timeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.getInstance().e(TAG, e.toString());
        } finally {
            // Runs on success, timeout and interruption alike, so neither the listener
            // registration nor the thread outlives the call.
            manager.removeUpdates(listener);
            thread.quit();
        }
        return fix[0];
    }
}
