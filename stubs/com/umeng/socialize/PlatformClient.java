// Part of the plain stand-in for the Umeng share / sign-in SDK (not a class of it): which platform clients the
// device has, and what they hold. Sharing and sign-in hand over to a platform's own app; without it installed they
// fail as the SDK reports it. With it installed (the platform app is not rebuilt) sign-in answers the account
// signed in on that client (ACCOUNTS, which a run may change), and a share is handed over and kept (SHARED).
package com.umeng.socialize;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlatformClient {
    /** The account signed in on each platform's client, under the profile keys LoginActivity reads. */
    public static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS = new HashMap<>();
    /** Each share handed over to a client: platform, title, URL. */
    public static final List<String[]> SHARED = new ArrayList<>();

    static {
        account(SHARE_MEDIA.WEIXIN, "wx-openid-0001", "林间小鹿", "女");
        account(SHARE_MEDIA.SINA, "5900000001", "微博看客", "男");
        account(SHARE_MEDIA.QQ, "QQ-OPENID-0001", "企鹅玩家", "男");
    }

    private PlatformClient() {
    }

    private static void account(SHARE_MEDIA platform, String uid, String name, String gender) {
        Map<String, String> account = new HashMap<>();
        account.put("uid", uid);
        account.put("name", name);
        account.put("gender", gender);
        account.put("iconurl", "http://avatar." + platform.name().toLowerCase() + ".example/" + uid + ".png");
        account.put("accessToken", "access-" + uid);
        account.put("refreshtoken", "refresh-" + uid);
        account.put("expiration", "7200");
        ACCOUNTS.put(platform, account);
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
