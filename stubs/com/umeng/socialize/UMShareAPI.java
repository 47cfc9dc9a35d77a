// Plain stand-in for the Umeng share / third-party sign-in SDK (com.umeng.socialize), which no registry serves:
// sign-in with a platform (see PlatformClient).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            ContextUtil.setContext(app);
            instance = new UMShareAPI(app);
        }
        return instance;
    }

    /**
     * This stub answers at once from PlatformClient and ignores activity, while the real SDK opens
     * the platform's app through it and reports back later.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String why = PlatformClient.unavailable(context, platform);
        Map<String, String> account = PlatformClient.ACCOUNTS.get(platform);
        if (why != null) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException(why));
        } else if (account == null) { // no account signed in on the client: the user backs out
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
        } else {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(account));
        }
    }

    /** Results of the platform apps come back here; no platform app is rebuilt, so none is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
