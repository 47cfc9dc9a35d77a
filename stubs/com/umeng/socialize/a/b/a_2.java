// Plain stand-in for a class of the Umeng share SDK (com.umeng.socialize.a.b.a_2, obfuscated name as the bundled
// UmengCacheHelper calls it), which no registry serves: before a new cache file is made, b() deletes cache files
// older than a day from the SDK's cache folders (umeng_cache on external storage and in the app's cache dir),
// so that they do not grow without end.
package com.umeng.socialize.a.b;

import java.io.File;

import android.content.Context;
import android.os.Environment;

import com.umeng.socialize.utils.ContextUtil;

public class a_2 {
    static final long MAX_AGE_MS = 24L * 60 * 60 * 1000;

    public static void b() {
        clean(new File(Environment.getExternalStorageDirectory(), "umeng_cache"));
        Context context = ContextUtil.getContext();
        if (context != null) {
            clean(new File(context.getCacheDir(), "umeng_cache"));
        }
    }

    private static void clean(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File f : files) {
            if (f.isFile() && now - f.lastModified() > MAX_AGE_MS) {
                f.delete();
            }
        }
    }
}
