// Part of the plain stand-in for the Umeng share / sign-in SDK (not a class of it): which platform clients the
// device has. Sharing and sign-in hand over to a platform's own app; without it installed they fail as the SDK
// reports it; with it installed the platform app is not rebuilt, so the user counts as having backed out.
package com.umeng.socialize;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class PlatformClient {
    private PlatformClient() {
    }

    static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    /** null when the platform's client is installed and configured, else why the call cannot go on. */
    static String unavailable(Context context, SHARE_MEDIA platform) {
        if (!PlatformConfig.appKeys.containsKey(platform)) {
            return platform + " is not configured";
        }
        String pkg = packageOf(platform);
        if (pkg == null) {
            return platform + " is not supported";
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return platform + " client is not installed";
        }
    }
}
