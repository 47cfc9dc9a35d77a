// Plain stand-in for a class of the Umeng share SDK (com.umeng.socialize.a.b.a_2, obfuscated name as the bundled
// UmengCacheHelper calls it), which no registry serves: before a new cache file is made, b() deletes cache files
// older than a day, so that the cache folder does not grow without end.
package com.umeng.socialize.a.b;

import java.io.File;
import java.io.IOException;

public class a_2 {
    static final long MAX_AGE_MS = 24L * 60 * 60 * 1000;

    public static void b() {
        File[] files;
        try {
            files = UmengCacheHelper.getInstance().getCacheFolder().listFiles();
        } catch (IOException e) {
            return;
        }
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
