// Plain stand-in for the Umeng share / third-party sign-in SDK (com.umeng.socialize), which no registry serves:
// one share to a platform (see PlatformClient).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        // Without a platform or a callback, share() returns at once in this stub, and nothing is
        // shared or reported.
        if (platform == null || callback == null) {
            return;
        }
        callback.onStart(platform);
        String why = web == null ? "nothing to share" : PlatformClient.unavailable(activity, platform);
        if (why != null) {
            callback.onError(platform, new IllegalStateException(why));
        } else {
            PlatformClient.SHARED.add(new String[] { platform.name(), web.getTitle(), web.toUrl() });
            callback.onResult(platform);
        }
    }
}
