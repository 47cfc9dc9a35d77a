// Plain stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: no push server is reached,
// so registration reports failure, there is no registration id and no notification reaches the click handler.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private boolean debug;
    private String registrationId = "";

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        // no push server: no notification is tapped
    }

    public void register(IUmengRegisterCallback callback) {
        if (debug) {
            android.util.Log.d("PushAgent", "register: no push server");
        }
        callback.onFailure("-1", "push service not reachable");
    }

    /** Empty until a registration succeeds. */
    public String getRegistrationId() {
        return registrationId;
    }
}
