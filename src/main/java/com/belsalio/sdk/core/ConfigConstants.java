/*
 * Builds the Fresco image pipeline configuration and supplies small helpers for drawee views.
 * getImagePipelineConfig creates one ImagePipelineConfig through configureCaches on first use and
 * keeps it in a static field, so the memory and disk cache limits are fixed from then on. The
 * other static methods are independent factories for rounding, hierarchy, controller-builder and
 * decode options.
 */
package com.belsalio.sdk.core;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco图片框架配置
 */
public class ConfigConstants {

    /**定义最大堆内存的1/4为缓存的大小*/
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * One quarter of the maximum heap in bytes; for a 256 MB heap this is 64 MB, used as the limit
     * for both the bitmap cache and its eviction queue.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = (int)(MAX_HEAP_SIZE/4);

    /** 硬盘缓存配置 例如磁盘剩余空间不足时,
     *  硬盘的缓存的大小则从{@link #MAX_DISK_CACHE_SIZE}降为{@link #MAX_DISK_CACHE_LOW_SIZE}*/
    public static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * 1024 * 1024;
    public static final int MAX_SMALL_DISK_CACHE_SIZE = 20 * 1024 * 1024;
    /**
     * The low and very-low space limits for the small-image cache, 10 MB and 5 MB, are the ones
     * configureCaches applies.
     */
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 10 * 1024 * 1024;
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 5 * 1024 * 1024;

    /**
     * Folder names created under each disk cache's base path; the small one sits in the app cache
     * directory and the default one at the external storage root.
     */
    private static final String FRESCO_SMALL_IMG_DIR = "fresco_small_img_dir";
    private static final String FRESCO_DEFAULT_IMG_DIR = "fresco_default_img_dir";

    /**
     * Built once by getImagePipelineConfig and reused afterwards; later calls ignore their context
     * argument.
     */
    private static ImagePipelineConfig sImagePipelineConfig;


    private ConfigConstants() {
    }

    /**
     * 获取 ImagePipelineConfig
     * @param context
     * @return
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // Only the first call reaches configureCaches, so whichever context arrives first decides
        // the cache directories.
        if (sImagePipelineConfig == null) {
            sImagePipelineConfig = configureCaches(context);
        }
        return sImagePipelineConfig;
    }

    /**
     * 对Fresco的默认配置
     *
     * 内存缓存的配置 memoryCacheParams; Small, Default 两个硬盘缓存的配置 DiskCacheConfig
     * @param context
     */
    private static ImagePipelineConfig configureCaches(Context context) {
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE,// 内存缓存的最大总大小(以字节为单位)
                Integer.MAX_VALUE, // 内存缓存中最多能够存放的图片数量
                MAX_MEMORY_CACHE_SIZE,// 待回收队列的最大总大小(以字节为单位)
                Integer.MAX_VALUE,// 待回收队列中最多的图片数量
                Integer.MAX_VALUE // 单张缓存图片的最大大小(以字节为单位)
        );


        // Fresco reads memory cache limits through a Supplier; this one always returns the same
        // fixed params object, so the limits do not change at runtime.
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };


        // Small-image cache in the app cache directory: 50 MB normally, shrinking to 10 MB on low
        // disk space and 5 MB on very low.
        DiskCacheConfig sDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(FRESCO_SMALL_IMG_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .build();


        // Main cache under the external storage root: 50 MB normally, 30 MB on low and 10 MB on
        // very low disk space.
        DiskCacheConfig defaultDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())
                .setBaseDirectoryName(FRESCO_DEFAULT_IMG_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .build();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                .setMainDiskCacheConfig(defaultDiskCacheConfig)
                .setSmallImageDiskCacheConfig(sDiskCacheConfig).build();

        return config;
    }

    public static RoundingParams getRoundingParams() {
        return RoundingParams.fromCornersRadius(7f);

    }

    /**
     * The hierarchy shows a progress bar while loading and clips the image to a circle, not the
     * radius-7 corners from getRoundingParams.
     */
    public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setProgressBarImage(new ProgressBarDrawable())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
    }

    public static SimpleDraweeControllerBuilder getSimpleDraweeControllerBuilder(
            SimpleDraweeControllerBuilder draweeControllerBuilder, Uri uri, Object context, DraweeController oldController) {
        // Configures the given builder and returns it; passing the old controller lets it be
        // reused, and the caller still has to call build().
        SimpleDraweeControllerBuilder builder = draweeControllerBuilder.setUri(uri)
                .setCallerContext(context)
                .setOldController(oldController);
        return builder;
    }

    public static ImageDecodeOptions getImageDecodeOptions() {
        // For animated images the preview shows the last frame instead of the first.
        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                .setUseLastFrameForPreview(true)
                .build();
        return decodeOptions;
    }
}
