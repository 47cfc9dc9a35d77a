// Plain stand-in for the MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves: no push server is reached,
// so no registration id is ever issued.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        android.util.Log.d("MiPush", "registerPush " + appId + ": no push server");
    }

    /** null: no registration id without the push server. */
    public static String getRegId(Context context) {
        return null;
    }
}
