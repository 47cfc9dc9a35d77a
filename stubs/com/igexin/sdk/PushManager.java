// Plain stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push server is reached.
// initialize() starts the app's push service; the intent service (GTIntentService) gets the client ids and
// messages handed to it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends Service> service) {
        // no push server: nothing is sent to it
    }

    void setClientid(String clientId) {
        this.clientId = clientId;
    }

    /** null until a client id has been given to the app. */
    public String getClientid(Context context) {
        return clientId;
    }
}
