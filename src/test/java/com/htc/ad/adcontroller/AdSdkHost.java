/*
 * Sets a Robolectric application up the way the ad SDK expects and waits on the SDK's asynchronous
 * work. reset clears the SDK's static singletons by reflection so the next test starts them again.
 * device binds the advertising-id service and feeds in a location fix. waitFor and pump poll a
 * condition while running tasks queued on the main looper, with a fixed deadline.
 */
package com.htc.ad.adcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.htc.ad.stub.AdvertisingIdService;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part for the ad SDK under Robolectric: a fresh process for each test, the device's
 * advertising-id service and location. (AdServer.start points the SDK's HOST preference at the stand-in.)
 */
final class AdSdkHost {

    /** A fresh process for the SDK: its singletons and client id are made again by the next test. */
    static void reset() throws Exception {
        // These names must match the SDK's private static fields. If a field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        clear(ADController.class, "instance", null);
        clear(ConfigManager.class, "instance", null);
        clear(VideoAdDownloadManager.class, "ourInstance", null);
        // started is reset through reflection, while fetched and clientId are assigned directly
        // from this package.
        clear(ClientIdHelper.class, "started", false);
        ClientIdHelper.fetched = false;
        ClientIdHelper.clientId = "";
    }

    private static void clear(Class<?> cls, String name, Object value) throws Exception {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static AdvertisingIdService device(Application app) {
        AdvertisingIdService service = new AdvertisingIdService();
        // With this set, bindService calls onServiceConnected right away, not through a posted
        // message.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        // The binding matches on both action and package, so the SDK's bind intent must carry both
        // to reach this service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AdvertisingIdService.ACTION).setPackage(AdvertisingIdService.PACKAGE),
                new ComponentName(AdvertisingIdService.PACKAGE, AdvertisingIdService.class.getName()), service);
        // Coarse location is granted and GPS is off, so the SDK's location comes from the network
        // provider and the fix simulated below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(25.0330);
        location.setLongitude(121.5654);
        location.setAccuracy(50f);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        return service;
    }

    /**
     * update() is called on every poll. Without it, delivered never grows and waitFor throws after
     * its 15-second deadline.
     */
    static void pump(ADController controller, List<?> delivered, int count) throws Exception {
        waitFor(() -> {
            controller.update();
            return delivered.size() >= count;
        });
    }

    /**
     * The condition is checked first, so one that is already true returns without idling. Between
     * checks, main-looper tasks run and the thread sleeps 20 ms so background threads can
     * progress.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Bytes of the video files in the cache directory so far. */
    static long partial(java.io.File dir) {
        long bytes = 0;
        java.io.File[] files = dir.listFiles();
        // Json.txt is left out, so only video data counts toward the total.
        if (files != null) for (java.io.File f : files) if (!f.getName().equals("Json.txt")) bytes += f.length();
        return bytes;
    }
}
