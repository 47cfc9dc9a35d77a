/*
 * Stand-in for xUtils 2 BitmapUtils (com.lidroid.xutils, not served by any registry): loads an image
 * URL on a worker thread through a memory cache and a disk cache (file named by md5 of the URL),
 * then shows it on the main thread in an ImageView (or as a View's background) and reports to the
 * callback.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private final Context context;
    private final File diskDir;
    private final BitmapGlobalConfig globalConfig;
    private final LruCache<String, Bitmap> memoryCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context;
        this.diskDir = new File(diskCachePath);
        this.globalConfig = BitmapGlobalConfig.getInstance(context, diskCachePath);
        globalConfig.setMemoryCacheSize(memoryCacheSize);
        // Only recorded: nothing in this stub trims the disk cache to this size, unlike xUtils,
        // whose disk cache is kept within it.
        globalConfig.setDiskCacheSize(diskCacheSize);
        this.memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config,
            final BitmapLoadCallBack<T> callBack) {
        Bitmap cached = globalConfig.memoryCacheEnabled && uri != null ? memoryCache.get(uri) : null;
        if (cached != null) {
            show(container, uri, cached, config, callBack, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        if (config != null && config.getLoadingDrawable() != null) {
            setDrawable(container, config.getLoadingDrawable());
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                Bitmap bitmap = null;
                try {
                    File file = new File(diskDir, md5(uri));
                    byte[] data = globalConfig.diskCacheEnabled && file.exists() ? Files.readAllBytes(file.toPath()) : null;
                    if (data == null) {
                        from = BitmapLoadFrom.URI;
                        data = download(uri);
                        if (globalConfig.diskCacheEnabled && diskDir.mkdirs() | diskDir.isDirectory()) {
                            FileOutputStream out = new FileOutputStream(file);
                            out.write(data);
                            out.close();
                        }
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = bitmapConfig;
                    // The image is decoded at full size, unlike xUtils, which samples it down
                    // toward the view's or the configured maximum size.
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            Drawable failed = config == null ? null : config.getLoadFailedDrawable();
                            if (failed != null) {
                                setDrawable(container, failed);
                            }
                            if (callBack != null) {
                                callBack.onLoadFailed(container, uri, failed);
                            }
                            return;
                        }
                        if (globalConfig.memoryCacheEnabled) {
                            memoryCache.put(uri, result);
                        }
                        show(container, uri, result, config, callBack, loadFrom);
                    }
                });
            }
        });
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    public void clearDiskCache() {
        // Files are deleted at once on the calling thread, unlike xUtils, which clears its caches
        // in a background task.
        File[] files = diskDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, globalConfig.threadPoolSize));
        }
        return executor;
    }

    private <T extends View> void show(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadCallBack<T> callBack, BitmapLoadFrom from) {
        // Unlike xUtils, where a callback passed in must set the bitmap on the view itself in
        // onLoadCompleted, this stub always sets it after the callback returns, replacing whatever
        // the callback put there.
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        }
        setDrawable(container, new BitmapDrawable(context.getResources(), bitmap));
    }

    private static void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (view != null) {
            view.setBackground(drawable);
        }
    }

    private static byte[] download(String uri) throws Exception {
        InputStream is = new URL(uri).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        is.close();
        return out.toByteArray();
    }

    private static String md5(String text) throws Exception {
        return new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))).toString(16);
    }
}
