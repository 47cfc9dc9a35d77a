/*
 * Wraps the Universal Image Loader singleton with fixed display presets for different image slots.
 * Every preset decodes to RGB_565 with IN_SAMPLE_INT scaling and caches both in memory and on
 * disk. The presets differ in the placeholder shown while loading, on failure and for an empty
 * URI, and in the displayer that draws the bitmap. Methods that pass fadeInListener add a one-time
 * fade for each URI, while the others rely on their preset's displayer alone.
 */
package com.rentarix.appstore.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.view.BorderedRoundDisplayer;
import com.rentarix.appstore.ui.view.RoundedCornerDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoader2 {

	/**
	 * Light-gray color placeholders, with the bitmap drawn by BorderedRoundDisplayer.
	 */
	private static DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.color.color_f7f7f7)
			.showImageOnFail(R.color.color_f7f7f7).showImageOnLoading(R.color.color_f7f7f7).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new BorderedRoundDisplayer(24, 3)).build();

	/**
	 *游戏封面
	 */
	private static DisplayImageOptions gameCoverOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.drawable.bg_corner_gray_game)
			.showImageOnFail(R.drawable.bg_corner_gray_game).showImageOnLoading(R.drawable.bg_corner_gray_game).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedCornerDisplayer(36)).build();



	/**
	 * logo加载
	 *
	 */
	private static DisplayImageOptions logoOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.logo_login)
			.showImageForEmptyUri(R.drawable.logo_login).showImageOnFail(R.drawable.logo_login).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedCornerDisplayer(Integer.MAX_VALUE)).build();

	/**
	 * Transparent placeholders, so nothing is visible until the bitmap arrives.
	 */
	private static DisplayImageOptions transparentOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.color.transparent)
			.showImageOnFail(R.color.transparent).showImageOnLoading(R.color.transparent).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedCornerDisplayer(Integer.MAX_VALUE)).build();

	/**
	 * Fades in over 500 ms on every display, whereas fadeInListener fades a URI only on its first
	 * completed load.
	 */
	private static DisplayImageOptions fadeInOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.color.transparent)
			.showImageOnFail(R.color.transparent).showImageOnLoading(R.color.transparent).cacheInMemory(true)
			.cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).build();

	private static DisplayImageOptions fadeInGrayOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.color.color_f7f7f7)
			.showImageOnFail(R.color.color_f7f7f7).showImageOnLoading(R.color.color_f7f7f7).cacheInMemory(true)
			.cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).build();
	/**
	 * No displayer is set, so the library's default displayer draws the bitmap.
	 */
	private static DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.color.color_f7f7f7)
			.showImageOnFail(R.color.color_f7f7f7).showImageOnLoading(R.color.color_f7f7f7).cacheInMemory(true)
			.cacheInMemory(true).cacheOnDisk(true).build();


	/**
	 *带有默认灰色蒙层的淡入
	 */
	public static void displayFadeInGray(String url, ImageView displayer) {
		ImageLoader.getInstance().displayImage(url, displayer, fadeInGrayOptions);
	}

	/**
	 *普通显示器
	 */
	public static void displayPlain(String url, ImageView displayer) {
		ImageLoader.getInstance().displayImage(url, displayer, plainOptions);
	}



	/**
	 * 游戏封面
	 */
	public static void displayGameCover(String url, ImageView displayer) {
		// Uses the same preset as displayGameCoverNoListener, plus the first-load fade from
		// fadeInListener.
		ImageLoader.getInstance().displayImage(url, displayer, gameCoverOptions, fadeInListener);
	}


	/**
	 * 游戏封面无监听
	 */
	public static void displayGameCoverNoListener(String url, ImageView displayer) {
		ImageLoader.getInstance().displayImage(url, displayer, gameCoverOptions);
	}





	/**
	 * 带边和圆角的展示器
	 */
	public static void displayRounded(String url, ImageView displayer) {
		ImageLoader.getInstance().displayImage(url, displayer, roundedOptions, fadeInListener);
	}

	/**
	 *圆角展示器
	 */
	public static void displayWithCorner(String url, ImageView displayer, int radius) {
		// A fresh options object is built on every call because the corner radius varies; the
		// placeholders match the game-cover preset.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.drawable.bg_corner_gray_game)
				.showImageOnFail(R.drawable.bg_corner_gray_game).showImageOnLoading(R.drawable.bg_corner_gray_game).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedCornerDisplayer(radius)).build();
		ImageLoader.getInstance().displayImage(url, displayer, options, fadeInListener);
	}

	public static void displayFadeIn(String url, ImageView displayer) {
		ImageLoader.getInstance().displayImage(url, displayer, fadeInOptions);
	}

	public static void displayLogo(String url, ImageView displayer) {
		ImageLoader.getInstance().displayImage(url, displayer, logoOptions);
	}


	public static void displayTransparent(String url, ImageView displayer) {
		ImageLoader.getInstance().displayImage(url, displayer, transparentOptions);
	}



	/**
	 * Static fields are initialized in source order during class initialization, which completes
	 * before any public method here runs, so this listener is set before use.
	 */
	private static ImageLoadingListener fadeInListener = new FadeInLoadingListener();


	private static class FadeInLoadingListener extends SimpleImageLoadingListener {
		/**
		 * Shared by every call through the single listener instance, and URIs are never removed,
		 * so each URI fades at most once per process.
		 */
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade. Otherwise the first completion for a URI animates the
			// view and records the URI; the cast holds because every method here passes an
			// ImageView.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

}
