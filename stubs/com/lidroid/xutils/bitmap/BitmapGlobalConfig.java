/*
 * Stand-in for xUtils 2 (not served by any registry): cache settings shared by every BitmapUtils on
 * one disk cache directory.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BitmapGlobalConfig {
    private static final Map<String, BitmapGlobalConfig> CONFIGS = new HashMap<String, BitmapGlobalConfig>();

    public boolean memoryCacheEnabled = true;
    public int memoryCacheSize = 4 * 1024 * 1024;
    public boolean diskCacheEnabled = true;
    public long diskCacheSize = 50 * 1024 * 1024;
    public int threadPoolSize = 3;

    public static synchronized BitmapGlobalConfig getInstance(Context context, String diskCachePath) {
        BitmapGlobalConfig config = CONFIGS.get(diskCachePath);
        if (config == null) {
            config = new BitmapGlobalConfig();
            CONFIGS.put(diskCachePath, config);
        }
        return config;
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
    }

    public void setMemoryCacheSize(int size) {
        memoryCacheSize = size;
    }

    public void setDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
    }

    public void setThreadPoolSize(int size) {
        threadPoolSize = size;
    }

    public void setDiskCacheSize(long size) {
        diskCacheSize = size;
    }
}
