/*
 * Wraps one process-wide xUtils BitmapUtils that loads images into views with memory and disk
 * caching. Callers take the eagerly created singleton and call init once with a Context to build
 * and configure the loader. Then they call the displayImage overloads, which forward to
 * BitmapUtils.display and, when a listener is given, relay completion and failure to it. The
 * cache-clearing methods do nothing before init.
 */
package com.cylalor.tv.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ImageManager {

	private BitmapUtils utils = null;

	private ImageManager() {
	}

	private static ImageManager instance = new ImageManager();

	public static ImageManager GetInstance() {
		return instance;
	}

	public void init(Context context) {
		init(context, "sdcard/vendor/image");
	}

	public void init(Context context, String cacheDir) {
		// Later init calls are ignored even with a different cacheDir, so the first caller's
		// directory and sizes stay in effect.
		if (null != utils) {
			return;
		}
		// Sizes are in bytes: 1024 * 1024 * 6 is 6 MB and 1024 * 1024 * 100 is 100 MB, both passed
		// to the BitmapUtils constructor.
		utils = new BitmapUtils(context, cacheDir, 1024 * 1024 * 6,
				1024 * 1024 * 100);

		BitmapGlobalConfig config = null;
		config = BitmapGlobalConfig.getInstance(context, cacheDir);
		config.setMemoryCacheEnabled(true); // 是否启用内存缓存
		config.setMemoryCacheSize(1024 * 1024 * 6); // 设置最大内存缓存
		config.setDiskCacheEnabled(true); // 是否启用硬盘
		config.setThreadPoolSize(5); // 线程池大小
		config.setDiskCacheSize(1024 * 1024 * 50); // 设置最大硬盘缓存
		// RGB_565 uses two bytes per pixel instead of four, which halves the memory of each
		// decoded image but drops the alpha channel.
		utils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public void clearCache() {
		if (null != utils) {
			utils.clearMemoryCache();
			utils.clearDiskCache();
		}
	}

	public void clearMemoryCache() {
		if (null != utils) {
			utils.clearMemoryCache();
		}
	}

	/**
	 * The display methods here call only onLoadingComplete and onLoadingFailed; this class never
	 * calls onLoadingStarted.
	 */
	public interface ImageListener {
		/**
		 * 图片获取失败
		 */
		void onLoadingFailed(String imageUri, View view);

		/**
		 * 图片请求完成
		 */
		void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

		/**
		 * 图片开始请求
		 */
		void onLoadingStarted(String imageUri, View view);

	}

	/**
	 * 显示图片
	 */
	public void displayImage(String url, final ImageView view,
			final ImageListener listener) {
		// With a null listener nothing is displayed at all, so callers that want no callbacks must
		// use the two-argument overloads. utils is used without a null check, so init must run
		// first.
		if (null != listener) {
			utils.display(view, url, new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					listener.onLoadingComplete(uri, container, bitmap);
				}

				@Override
				public void onLoadFailed(ImageView container, String uri,
						Drawable drawable) {
					listener.onLoadingFailed(uri, container);
				}
			});
		}
	}

	public void displayImage(String url, final ImageView view,
			final ImageListener listener, Drawable defdrawable) {
		if (null != listener) {
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			// The same drawable is shown while loading and after a failure.
			config.setLoadingDrawable(defdrawable);
			config.setLoadFailedDrawable(defdrawable);
			utils.display(view, url, config,
					new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							listener.onLoadingComplete(uri, container, bitmap);
						}

						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) { // 加载失败
							listener.onLoadingFailed(uri, container);
						}
					});
		}
	}

	/**
	 * 显示图片
	 */
	public void displayImage(String url, final View view,
			final ImageListener listener) {
		if (null != listener) {
			utils.display(view, url, new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					listener.onLoadingComplete(uri, container, bitmap);
				}

				@Override
				public void onLoadFailed(View container, String uri,
						Drawable drawable) {
					listener.onLoadingFailed(uri, container);
				}
			});
		}

	}

	/**
	 * 显示图片
	 */
	public void displayImage(String url, final ImageView view) {
		// Without a listener, load results are not reported back to the caller.
		utils.display(view, url);

	}

	/**
	 * 显示图片
	 */
	public void displayImage(String url, final View view) {
		utils.display(view, url);
	}

}
