/*
 * Stand-in for the device's Google Play services advertising-id service (a device part, not
 * rebuilt), which com.htc.ad.common.AdInfoFetcher binds. Answers the service's getId transaction
 * with this device's id, made once per instance. Under Robolectric a test hands it to bindService
 * with ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
 */
package com.htc.ad.stub;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdService extends Binder {
    public static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    public static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;

    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_GET_ID) {
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
        // Every other code falls to Binder's default in this stub, whereas the Play services
        // advertising-id service also answers its limit-ad-tracking query.
        return super.onTransact(code, data, reply, flags);
    }
}
