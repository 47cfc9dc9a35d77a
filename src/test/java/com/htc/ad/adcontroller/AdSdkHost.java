package com.htc.ad.adcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.htc.ad.stub.AdServer;
import com.htc.ad.stub.AdvertisingIdService;

/**
 * The host's part for the ad SDK under Robolectric: the ad server stand-in with the HOST
 * preference pointing at it, and the device's advertising-id service and location.
 */
final class AdSdkHost {

    static AdServer start(Application app) throws Exception {
        return AdServer.start(app);
    }

    static AdvertisingIdService device(Application app) {
        AdvertisingIdService service = new AdvertisingIdService();
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AdvertisingIdService.ACTION).setPackage(AdvertisingIdService.PACKAGE),
                new ComponentName(AdvertisingIdService.PACKAGE, AdvertisingIdService.class.getName()), service);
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
}
