// Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves:
// the application context the SDK was started with (UMShareAPI.get sets it).
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
