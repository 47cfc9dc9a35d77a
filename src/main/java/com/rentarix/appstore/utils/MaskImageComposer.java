/*
 * Composites a source bitmap over a fixed background image, using a mask image to set each source
 * pixel's transparency, and shows the result in an ImageView. setup stores its arguments on the
 * shared singleton and then runs buildAlphaMask followed by compose. The background, the mask and
 * the intermediate bitmap are decoded or created once and reused by later calls, while the source
 * is rescaled on every call.
 */
package com.rentarix.appstore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.ImageView;

import com.rentarix.appstore.R;

/**
 * 根据蒙版的透明度把图片与背景图合成并显示
 *
 */
public class MaskImageComposer {
	
	/* 实例化 */
	private static volatile MaskImageComposer instance;
	
	private Context context;
	private ImageView imageView;
	
	/** 背景底图 */
	private Bitmap backgroundBitmap;
	/** 要显示的源图 */
	private Bitmap sourceBitmap;
	/** 合成结果(a通道) */
	private Bitmap alphaMask;
	/** 最终合成图像 */
	private Bitmap resultBitmap;
	
	/** 当前资源索引 */
	private final int maskStyle = 0;
	/** 蒙版资源 */
	private int[] maskResIds = new int[]{0, R.drawable.mask_img};
	/** 蒙版图片 */
	private Bitmap maskBitmap;

	protected MaskImageComposer() { }
	
	/**
	 * @return 获得类单例
	 */
	public static MaskImageComposer getInstance(){
		if (instance == null) {
			synchronized (MaskImageComposer.class) {
				if (instance == null) {
					instance = new MaskImageComposer();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 配置资源参数
	 * @param context
	 * @param imageView 目标图像
	 * @param bitmap 要显示的图像
	 */
	public void setup(Context context, ImageView imageView, Bitmap bitmap){
		this.context = context;
		this.imageView = imageView;
		this.sourceBitmap = bitmap;
		// With no context or view nothing is drawn, but the given view and bitmap are still stored
		// on the singleton.
		if (this.context == null || this.imageView == null) {
			return;
		}
		//缩放bitmap
		buildAlphaMask();
		//着色 
		compose();
	}
	
	/**
	 * 缩放作图所用资源至与蒙版一样 宽度(width)和高度(height), 并按蒙版生成透明度
	 */
	private void buildAlphaMask() {
		if (backgroundBitmap == null) {
			backgroundBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.mask_bg_img);
		}
		//加载蒙版图片
		if (maskBitmap == null || 
			(maskBitmap.isRecycled()&&maskResIds[1]!=0)){
			maskBitmap = BitmapFactory.decodeResource(context.getResources(),
					maskResIds[1]);
		}
		//蒙版图像为空
		if (maskBitmap == null) {
			return;
		}
		//所要显示的图像为空或已回收
		if (null == sourceBitmap || sourceBitmap.isRecycled()) {
			return;
		}
		//缩放至蒙版大小(此缩放不一定等比)
		sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, 
				maskBitmap.getWidth(), maskBitmap.getHeight(), false);
		
		final int w = maskBitmap.getWidth();
		final int h = maskBitmap.getHeight();
		// Both sampled colors are only written to the debug log and do not affect the output.
		int edgeColor = maskBitmap.getPixel(1, 1);
		int centerColor = maskBitmap.getPixel(w / 2, h / 2);
		
		Log.d("andly", "edgeColor = " + Integer.toHexString(edgeColor) + ", centerColor = " + 
				Integer.toHexString(centerColor));
		//创建合成的色彩bitmap
		if (alphaMask == null) {
			// Created only once, at mask size. Later calls overwrite all of its pixels.
			alphaMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		final int[] sourcePixels = new int[w * h];
		final int[] maskPixels = new int[w * h];
		//获取 作图 图像的像素
		sourceBitmap.getPixels(sourcePixels, 0, w, 0, 0, w, h);
		//获取蒙版图像的像素
		maskBitmap.getPixels(maskPixels, 0, w, 0, 0, w, h);
		
		for (int i = 0; i < maskPixels.length; i++) {
			// Opaque black mask pixels hide the source pixel entirely, and fully transparent ones
			// leave it as is. Any other pixel keeps its RGB and takes the inverse of the mask
			// alpha: a mask alpha of 0x80 gives 0xff000000 - 0x80000000 = 0x7f000000, so alpha
			// 0x7f.
			if(maskPixels[i] == 0xff000000) {//如果蒙版图像的像素点为不透明黑色
				sourcePixels[i] = 0;//则把原图的对应像素设为透明色
			} else if (maskPixels[i] == 0) {
				//完全透明的蒙版像素不改变原图
			} else {
				//取蒙版alpha的反值作为原图像素的alpha
				maskPixels[i] &= 0xff000000;
				maskPixels[i] = 0xff000000 - maskPixels[i];
				sourcePixels[i] &= 0x00ffffff;
				sourcePixels[i] |= maskPixels[i];
			}
		}
		//生成
		alphaMask.setPixels(sourcePixels, 0, w, 0, 0, w, h);
	}
	
	/**
	 * 合成着色操作
	 */
	private void compose() {
		Bitmap bgBitmap = backgroundBitmap;
		
		if (bgBitmap == null || bgBitmap.isRecycled()) {
			//背景图不存在或已不可用
			Log.e("andly", "compose ERROR: bgBitmap is not valuable");
			return;
		}
		// A new result bitmap is allocated on every call, sized to the mask like the other layers.
		resultBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		
		if (resultBitmap == null || resultBitmap.isRecycled()) {
			//最终结果不存在
			Log.e("andly", "compose ERROR: composedBitmap is not valuable");
			return;
		}
		if (alphaMask == null || alphaMask.isRecycled()) {
			//最终合成图片不存在
			Log.e("andly", "compose ERROR: resultBitmap is not valuable");
			return;
		}
		
		// The background is drawn first and the masked source on top, so wherever the source was
		// made transparent the background shows through.
		Canvas canvas = new Canvas(resultBitmap);
		//将背景图片拷贝到画布上
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		//将合成的算色图片拷贝到画布上
		canvas.drawBitmap(alphaMask, 0, 0, null);
		//合并到一个图层
		canvas.save(Canvas.MATRIX_SAVE_FLAG 
                | Canvas.CLIP_SAVE_FLAG 
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG 
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG 
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG );
		//回复到之前的画布状态
		canvas.restore();
		//将画布上合成的图片显示在控件中
		imageView.setImageBitmap(resultBitmap);
	}
}
