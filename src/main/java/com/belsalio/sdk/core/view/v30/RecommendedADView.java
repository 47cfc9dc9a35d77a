/*
 * Lays out four equal-width, clickable image tiles in a row and fills them with ad images from a
 * map of ad positions. The public setData looks up four fixed keys in order and hands each AdPos
 * to the private setData. That method loads the first media item's image through Fresco into the
 * next free tile, shows the tile, reports the display and attaches a click handler through
 * setClick. The mCurrentPosition counter picks the tile and advances only when an image is placed.
 * The report URL is read both when a tile is shown and when it is clicked, so setReportUrl should
 * run before setData.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.R;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.controller.v30.AdController;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.util.HashMap;

public class RecommendedADView extends LinearLayout {

	private Context mContext;

	/**
	 * Each image view sits inside the matching itmelinearLayout tile: imageView1 in tile 1, and so
	 * on.
	 */
	private SimpleDraweeView imageView1;
	private SimpleDraweeView imageView2;
	private SimpleDraweeView imageView3;
	private SimpleDraweeView imageView4;

	private LinearLayout itmelinearLayout1;
	private LinearLayout itmelinearLayout2;
	private LinearLayout itmelinearLayout3;
	private LinearLayout itmelinearLayout4;
	/**
	 * Created lazily by getHashMap; nothing else in this class reads it.
	 */
	private HashMap<String, AdPos> hashMap;
	private ReportManager reportManager;
	/**
	 * Holds the tile that most recently got a click listener, so setClick can skip a repeat call
	 * for the same tile.
	 */
	private LinearLayout oulitmelinearLayout;

	/**
	 * Index (0 to 3) of the next tile to fill. It is only ever incremented, so a second setData
	 * call continues from where the first stopped. Once it reaches 4, further ads are ignored.
	 */
	private int mCurrentPosition = 0;

	private String mReportUrl;
	public RecommendedADView(Context context) {
		super(context);
		this.mContext = context;
		initView(context);
	}

	/**
	 * Builds all four tiles up front and hides them; a tile becomes visible only when the private
	 * setData places an image in it.
	 */
	private void initView(Context context) {
		Lg.d("RecommendedADView , initView()");

		reportManager = ReportManager.getInstance();
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		itmelinearLayout1 = new LinearLayout(context);
		itmelinearLayout2 = new LinearLayout(context);
		itmelinearLayout3 = new LinearLayout(context);
		itmelinearLayout4 = new LinearLayout(context);

		itmelinearLayout1.setVisibility(LinearLayout.INVISIBLE);
		itmelinearLayout2.setVisibility(LinearLayout.INVISIBLE);
		itmelinearLayout3.setVisibility(LinearLayout.INVISIBLE);
		itmelinearLayout4.setVisibility(LinearLayout.INVISIBLE);

		// Width 0 with weight 1 splits the row into four equal columns; the same params object
		// serves all four tiles.
		LayoutParams llpRecommendLeft = new LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1);
		llpRecommendLeft.setMargins(1, 1, 1, 1);
		itmelinearLayout1.setPadding(0, 0, 0, 0);
		itmelinearLayout1.setLayoutParams(llpRecommendLeft);
		itmelinearLayout2.setLayoutParams(llpRecommendLeft);
		itmelinearLayout3.setLayoutParams(llpRecommendLeft);
		itmelinearLayout4.setLayoutParams(llpRecommendLeft);

		// Each tile gets its own Drawable instance so one tile's pressed or focused selector state
		// is not shared with the others.
		Drawable drawable1 = getResources().getDrawable(
				R.drawable.dashiye_selector);
		itmelinearLayout1.setBackgroundDrawable(drawable1);
		itmelinearLayout1.setClickable(true);
		itmelinearLayout1.setFocusable(true);
		itmelinearLayout1.setFocusableInTouchMode(true);

		Drawable drawable2 = getResources().getDrawable(
				R.drawable.dashiye_selector);
		itmelinearLayout2.setBackgroundDrawable(drawable2);
		itmelinearLayout2.setClickable(true);
		itmelinearLayout2.setFocusable(true);
		itmelinearLayout2.setFocusableInTouchMode(true);

		Drawable drawable3 = getResources().getDrawable(
				R.drawable.dashiye_selector);
		itmelinearLayout3.setBackgroundDrawable(drawable3);
		itmelinearLayout3.setClickable(true);
		itmelinearLayout3.setFocusable(true);
		itmelinearLayout3.setFocusableInTouchMode(true);

		Drawable drawable4 = getResources().getDrawable(
				R.drawable.dashiye_selector);
		itmelinearLayout4.setBackgroundDrawable(drawable4);
		itmelinearLayout4.setClickable(true);
		itmelinearLayout4.setFocusable(true);
		itmelinearLayout4.setFocusableInTouchMode(true);

		itmelinearLayout1.setGravity(Gravity.CENTER);
		itmelinearLayout2.setGravity(Gravity.CENTER);
		itmelinearLayout3.setGravity(Gravity.CENTER);
		itmelinearLayout4.setGravity(Gravity.CENTER);

		imageView1 = new SimpleDraweeView(context);
		imageView2 = new SimpleDraweeView(context);
		imageView3 = new SimpleDraweeView(context);
		imageView4 = new SimpleDraweeView(context);

		LayoutParams llpRecommendChild = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		imageView1.setLayoutParams(llpRecommendChild);

		imageView2.setLayoutParams(llpRecommendChild);

		imageView3.setLayoutParams(llpRecommendChild);

		imageView4.setLayoutParams(llpRecommendChild);

		// All four tiles use the same corner radius. The focus point (0.5, 0.5) is the image
		// centre and is used only by the first tile's FOCUS_CROP.
		RoundingParams mRoundingParams = RoundingParams.fromCornersRadius(13.4f);
		 PointF point= new PointF(0.5f, 0.5f);

		// Fresco hierarchies are built per view rather than shared. Only the first tile sets a
		// focus-crop scale type; the other three also set FIT_XY on the view itself.
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
				getResources()).setFadeDuration(500)
						.setActualImageFocusPoint(point)
						.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
						.setRoundingParams(mRoundingParams)
				.build();
		imageView1.setHierarchy(hierarchy);

		GenericDraweeHierarchy hierarchy2 = new GenericDraweeHierarchyBuilder(
				getResources()).setFadeDuration(500)
				.setRoundingParams(mRoundingParams)
				.build();
		imageView2.setHierarchy(hierarchy2);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);

		GenericDraweeHierarchy hierarchy3 = new GenericDraweeHierarchyBuilder(
				getResources()).setFadeDuration(500)
				.setRoundingParams(mRoundingParams)
				.build();
		imageView3.setHierarchy(hierarchy3);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);

		GenericDraweeHierarchy hierarchy4 = new GenericDraweeHierarchyBuilder(
				getResources()).setFadeDuration(500)
				.setRoundingParams(mRoundingParams)
				.build();
		imageView4.setHierarchy(hierarchy4);
		imageView4.setScaleType(ImageView.ScaleType.FIT_XY);

		itmelinearLayout1.addView(imageView1);
		itmelinearLayout2.addView(imageView2);
		itmelinearLayout3.addView(imageView3);
		itmelinearLayout4.addView(imageView4);

		addView(itmelinearLayout1);
		addView(itmelinearLayout2);
		addView(itmelinearLayout3);
		addView(itmelinearLayout4);
	}
	/**
	 * Does nothing unless the map holds exactly four entries. It then looks up the four fixed keys
	 * in array order. A key that is absent yields null, and the private setData skips it without
	 * using a tile. Synchronising on this keeps concurrent callers from racing on
	 * mCurrentPosition.
	 */
	public void setData(HashMap<String, AdPos> hs) {
		synchronized (this) {

			Lg.d("RecommendedADView , setData()");
			if (hs.size() == 4) {

				String positionId[] = { "13161810", "13161811", "13161812",
						"13161813" };
				for (int i = 0; i < hs.size(); i++) {
					AdPos adPos = hs.get(positionId[i]);
					setData(adPos);
				}
			}
		}

	}

	/**
	 * The four branches are identical except for the tile they target. An ad whose first media
	 * item has a non-empty source fills the current tile and advances the counter. An ad with a
	 * media item but no source is still reported, but it leaves the tile free for the next ad. For
	 * example, if the second key's ad has no source, the third key's ad lands in tile 2. Every
	 * report call needs a non-empty media list and an id of at least two characters for
	 * substring(0,2).
	 */
	private void setData(AdPos adPos) {
		if (adPos != null ) {
			// 控件填充资源
			// 上报

			if (mCurrentPosition == 0) {
				if (adPos.mediaInfoList != null && adPos.mediaInfoList.get(0) != null && ! TextUtils.isEmpty(adPos.mediaInfoList.get(0).getSource())) {
					Uri uri = Uri.parse(adPos.mediaInfoList.get(0).getSource());
					// Decoding all frames, together with setAutoPlayAnimations below, lets
					// animated images play in the tile.
					ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
							.setImageDecodeOptions(imageDecodeOptions)
							.build();
					AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
							.setImageRequest(request)
							.setAutoPlayAnimations(true)
							.build();

					imageView1.setController(controller);
					itmelinearLayout1.setVisibility(LinearLayout.VISIBLE);
					// The second argument is 0 here, at display time, and 1 in the click handler;
					// the first two characters of the ad id are passed as the last argument.
					reportManager.report(adPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adPos.id.substring(0,2));
					RecommendedADView.this.setClick(itmelinearLayout1, adPos);

					// Incrementing only after a successful placement means the next non-empty ad
					// fills the next tile to the right.
					mCurrentPosition ++;
				} else if (adPos.mediaInfoList != null && adPos.mediaInfoList.get(0) != null) {
					reportManager.report(adPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adPos.id.substring(0,2));
				}
			} else if (mCurrentPosition == 1) {

				if (adPos.mediaInfoList != null && adPos.mediaInfoList.get(0) != null && ! TextUtils.isEmpty(adPos.mediaInfoList.get(0).getSource())) {
					Uri uri = Uri.parse(adPos.mediaInfoList.get(0).getSource());
					ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
							.setImageDecodeOptions(imageDecodeOptions)
							.build();

					AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
							.setImageRequest(request)
							.setAutoPlayAnimations(true)
							.build();
					imageView2.setController(controller);

					itmelinearLayout2.setVisibility(LinearLayout.VISIBLE);

					reportManager.report(adPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adPos.id.substring(0,2));
					RecommendedADView.this.setClick(itmelinearLayout2, adPos);

					mCurrentPosition ++;
				} else if (adPos.mediaInfoList != null && adPos.mediaInfoList.get(0) != null) {
					reportManager.report(adPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adPos.id.substring(0,2));
				}
			} else if (mCurrentPosition == 2) {
				if (adPos.mediaInfoList != null && adPos.mediaInfoList.get(0) != null && ! TextUtils.isEmpty(adPos.mediaInfoList.get(0).getSource())) {
					Uri uri = Uri.parse(adPos.mediaInfoList.get(0).getSource());
					ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
							.setImageDecodeOptions(imageDecodeOptions)
							.build();

					AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
							.setImageRequest(request)
							.setAutoPlayAnimations(true)
							.build();
					imageView3.setController(controller);

					itmelinearLayout3.setVisibility(LinearLayout.VISIBLE);

					reportManager.report(adPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adPos.id.substring(0,2));
					RecommendedADView.this.setClick(itmelinearLayout3, adPos);

					mCurrentPosition ++;
				} else if (adPos.mediaInfoList != null && adPos.mediaInfoList.get(0) != null) {
					reportManager.report(adPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adPos.id.substring(0,2));
				}
			} else if (mCurrentPosition == 3) {
				if (adPos.mediaInfoList != null && adPos.mediaInfoList.get(0) != null && ! TextUtils.isEmpty(adPos.mediaInfoList.get(0).getSource())) {
					Uri uri = Uri.parse(adPos.mediaInfoList.get(0).getSource());
					ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
							.setImageDecodeOptions(imageDecodeOptions)
							.build();

					AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
							.setImageRequest(request)
							.setAutoPlayAnimations(true)
							.build();
					imageView4.setController(controller);

					itmelinearLayout4.setVisibility(LinearLayout.VISIBLE);

					reportManager.report(adPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adPos.id.substring(0,2));
					RecommendedADView.this.setClick(itmelinearLayout4, adPos);


					mCurrentPosition ++;
				} else if (adPos.mediaInfoList != null && adPos.mediaInfoList.get(0) != null) {
					reportManager.report(adPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adPos.id.substring(0,2));
				}
			}
		}
	}

	/**
	 * Attaches a listener that opens the first media item through MediaHandler according to its
	 * skip type and then reports the click. The comparison with oulitmelinearLayout only skips
	 * re-attaching when the same tile is passed twice in a row. The listener reads mReportUrl when
	 * the click happens, so a later setReportUrl call affects clicks on tiles that are already
	 * shown.
	 */
	private void setClick(LinearLayout oulink, final AdPos adInfos) {
		if (oulink != null) {
			if (oulitmelinearLayout != oulink) {
				
				oulink.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						if (adInfos != null &&
								adInfos.mediaInfoList != null &&
								adInfos.mediaInfoList.get(0) != null ) {
							MediaInfo mediaInfo = adInfos.mediaInfoList.get(0);
								String skipType = mediaInfo.getSkiptype();
								Lg.d("AdController , open() , skipType = " + skipType);
								MediaHandler mediaHandler = new MediaHandler();
								// AdController's simple name is passed as the caller tag; the
								// final true is forwarded unchanged to MediaHandler.
								mediaHandler.handlerMediaInfoSkip(AdController.class.getSimpleName(),mContext, mediaInfo, skipType, true);
								reportManager.report(mediaInfo.getReportvalue(), 1, "0", mReportUrl, adInfos.id.substring(0,2));
						} else {
							// This branch reports the click without opening anything.
							Lg.d("二级跳转汇报");
							reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 1, "0", mReportUrl, adInfos.id.substring(0,2));
						}
					}
				});

				oulitmelinearLayout = oulink;
			}
		}
	}

	/**
	 * Returns the same map on every call, creating it empty on first use.
	 */
	public HashMap<String, AdPos> getHashMap() {
		if (hashMap == null) {
			hashMap = new HashMap<String, AdPos>();
		}
		return hashMap;
	}

	public void setReportUrl(String url) {
		this.mReportUrl = url;
	}
}
