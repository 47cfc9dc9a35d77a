// Plain stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push server is reached.
// initialize() starts the app's push service; the intent service registered here gets client ids and messages
// that are handed to it (GTIntentService).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends Service> intentService;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends Service> service) {
        intentService = service;
    }

    Class<? extends Service> getIntentService() {
        return intentService;
    }

    void setClientid(String clientId) {
        this.clientId = clientId;
    }

    /** null until a client id has been given to the app. */
    public String getClientid(Context context) {
        return clientId;
    }
}
