/*
 * Shows up to eight poster tiles in two rows of four, each with a Fresco image and a marquee
 * caption, and draws a nine-patch focus frame around whichever tile has focus. initView builds the
 * two row containers, and initItem creates all eight tiles up front. setData later binds entries
 * to tiles by index, starts image loads, reports impressions and installs click handlers that pass
 * the entry to MediaHandler, notify the listener and report the click. Focus changes write the
 * frame rectangle into shared fields and invalidate, and onDraw paints the frame from those
 * fields. Reports read mReportUrl, so setReportUrl should run before setData.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.R;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.util.ArrayList;

/**
 * @Title类名：ExitAdView2
 * @描述：推广框view
 */
public class ExitAdView2 extends LinearLayout {
    /**
     * Tile roots in index order: 0–3 sit in the top row and 4–7 in the bottom row. imageList and
     * textList share these indices.
     */
    private ArrayList<RelativeLayout> array;
    private ArrayList<SimpleDraweeView> imageList;
    private ArrayList<AlwaysMarqueeTextView> textList;
    private LinearLayout linearLayoutTop;
    private LinearLayout linearLayout;
    private String mReportUrl;
    private int width;
    private LinearLayout mItemContainerTop, mItemContainerBottom;
    /**
     * Set by setOnItemClickListener and overwritten by every setData call.
     */
    private OnItemClickListener mListener;
    private ReportManager reportManager;
    private Bitmap mFocusBitmap;
    /**
     * Built once from the focus drawable and reused for every frame drawn in onDraw.
     */
    private NinePatch mFocusPatch;
    private Context mContext;
    /**
     * Frame rectangle in this view's coordinates, computed on focus gain and zeroed on focus loss.
     */
    private int mLocationLeft;
    private int mLocationTop;
    private int mLocationRight;
    private int mLocationBottom;
    /**
     * Gates onDraw; true only while some tile holds focus.
     */
    private boolean mIsNeedDraw = false;

    public ExitAdView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        DisplayManagers.getInstance().init(context);
        initView(context);
    }

    /**
     * setData replaces this listener with its own argument, so call this afterwards if both are
     * used.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MediaInfo info);
    }

    /**
     * View.draw calls onDraw before dispatchDraw, so the frame is painted beneath the tiles and
     * shows where it extends past a tile's bounds.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Lg.d("ExitAdView2 , onDraw()");
        super.onDraw(canvas);
        if (mIsNeedDraw) {
            Lg.d("ExitAdView2 , onDraw() , go to draw bitmap");
            Rect rect = new Rect(mLocationLeft, mLocationTop, mLocationRight, mLocationBottom);
            mFocusPatch.draw(canvas, rect);
        }
    }

    public ExitAdView2(Context context) {
        super(context);
        mContext = context;
        DisplayManagers instance = DisplayManagers.getInstance();
        instance.init(context);
        initView(context);
    }

    /**
     * @Title：initView
     * @描述：初始化View
     * @参数：@param context 传入的上下文对象
     * @返回值：void 无
     */
    private void initView(Context context) {
        // This 10dp left padding is why the frame's left and right positions add 10dp: tile
        // coordinates are relative to the row, which starts after the padding.
        setPadding(DisplayManagers.dip2px(context, 10), 0, 0, 0);
        // LinearLayout skips onDraw by default when it has no background; clearing this flag lets
        // the focus frame draw.
        setWillNotDraw(false);
        mFocusBitmap = Utils.drawableToBitamp(context, R.drawable.focus);
        mFocusPatch = new NinePatch(mFocusBitmap, mFocusBitmap.getNinePatchChunk(), null);
        reportManager = ReportManager.getInstance();
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        mItemContainerTop = new LinearLayout(context);
        mItemContainerBottom = new LinearLayout(context);
        // Both rows share one params object with height 0 and weight 1, so each gets half of this
        // view's height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 0, 1);
        mItemContainerTop.setLayoutParams(layoutParams);
        mItemContainerBottom.setLayoutParams(layoutParams);
        mItemContainerTop.setOrientation(LinearLayout.HORIZONTAL);
        mItemContainerBottom.setOrientation(LinearLayout.HORIZONTAL);
        addView(mItemContainerTop);
        addView(mItemContainerBottom);
        initItem(context, mItemContainerTop, mItemContainerBottom);
    }


    /**
     * @Title：initItem
     * @描述：初始化布局参数
     * @参数：@param context 传入的上下文对象
     * @参数：@param mItemContainerTop item容器
     * @参数：@param mItemContainerBottom item容器
     * @返回值：void 无
     */
    private void initItem(Context context, LinearLayout mItemContainerTop, LinearLayout mItemContainerBottom) {
        array = new ArrayList<RelativeLayout>();
        // Always creates eight tiles whatever the data; i > 3 sends indices 4–7 to the bottom row.
        for (int i = 0; i < 8; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setGravity(Gravity.CENTER);
            relativeLayout.setClickable(true);
            relativeLayout.setFocusable(true);
            relativeLayout.setFocusableInTouchMode(true);
            // Width wrap_content with weight 1 makes the four tiles in a row share that row's
            // spare width.
            relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
            array.add(relativeLayout);
            if (i > 3) {
                mItemContainerBottom.addView(relativeLayout);
            } else {
                mItemContainerTop.addView(relativeLayout);
            }
        }

        imageList = new ArrayList<SimpleDraweeView>();
        textList = new ArrayList<AlwaysMarqueeTextView>();
        float radii = 20.0f;
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(radii);
        for (int i = 0; i < array.size(); i++) {
            RelativeLayout rootView = array.get(i);
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            // Screens reporting 320 dpi get 150x200dp images; every other density gets 210x280dp.
            if (DisplayManagers.getInstance().getScreenDpi() == 320) {
                simpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayManagers.dip2px(context, 150), DisplayManagers.dip2px(context, 200)));
            } else {
                simpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayManagers.dip2px(context, 210), DisplayManagers.dip2px(context, 280)));
            }
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            GenericDraweeHierarchy hierarchy = builder.setFadeDuration(500).setRoundingParams(roundingParams).build();
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Every image uses id 1; RelativeLayout resolves rules among its own children, so each
            // caption's alignment rules find the image in the same tile.
            simpleDraweeView.setId(1);
            final AlwaysMarqueeTextView alwaysMarqueeTextView = new AlwaysMarqueeTextView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The caption is aligned to the image's bottom, left and right edges, so it overlays
            // the lower part of the image rather than sitting below it.
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            lp.addRule(RelativeLayout.ALIGN_LEFT, 1);
            lp.addRule(RelativeLayout.ALIGN_RIGHT, 1);
            alwaysMarqueeTextView.setTextSize(DisplayManagers.getInstance().changeTextSize(24));
            alwaysMarqueeTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            alwaysMarqueeTextView.setPadding(0, 0, 0, DisplayManagers.dip2px(mContext, 10));
            alwaysMarqueeTextView.setTextColor(Color.WHITE);
            alwaysMarqueeTextView.setTag("itme_text");
            alwaysMarqueeTextView.setBackgroundResource(R.drawable.ad_image_exit);
            rootView.addView(simpleDraweeView);
            rootView.addView(alwaysMarqueeTextView, lp);
            rootView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // drawFocus
                        mIsNeedDraw = true;
                        // The parent is the row container; the frame's top and bottom come from
                        // the row because each tile fills the row's height.
                        LinearLayout linearLayout = (LinearLayout) v.getParent();
                        Lg.e("left = " + v.getLeft() + " , parent top = " + linearLayout.getTop() + " , right = " + v.getRight() + " , parent bottom = " + linearLayout.getBottom());
                        Lg.e("screenDpi = " + DisplayManagers.getInstance().getScreenDpi());
                        int tmpLeft, tmpTop, tmpRight, tmpBottom;
                        // How far the frame extends beyond the tile depends on the reported dpi.
                        // For example, 160 dpi uses 25.5dp sideways, 15dp above and 15.5dp below,
                        // while unrecognised densities share the 240 dpi values.
                        if (DisplayManagers.getInstance().getScreenDpi() == 240) {
                            tmpLeft = DisplayManagers.dip2px(mContext, 15);
                            tmpTop = DisplayManagers.dip2px(mContext, 4);
                            tmpRight = DisplayManagers.dip2px(mContext, 15);
                            tmpBottom = DisplayManagers.dip2px(mContext, 6);
                        } else if (DisplayManagers.getInstance().getScreenDpi() == 160) {
                            tmpLeft = DisplayManagers.dip2px(mContext, 25.5f);
                            tmpTop = DisplayManagers.dip2px(mContext, 15);
                            tmpRight = DisplayManagers.dip2px(mContext, 25.5f);
                            tmpBottom = DisplayManagers.dip2px(mContext, 15.5f);
                        } else if (DisplayManagers.getInstance().getScreenDpi() == 320) {
                            tmpLeft = DisplayManagers.dip2px(mContext, 8);
                            tmpTop = DisplayManagers.dip2px(mContext, 2);
                            tmpRight = DisplayManagers.dip2px(mContext, 8);
                            tmpBottom = DisplayManagers.dip2px(mContext, 2);
                        } else {
                            tmpLeft = DisplayManagers.dip2px(mContext, 15);
                            tmpTop = DisplayManagers.dip2px(mContext, 4);
                            tmpRight = DisplayManagers.dip2px(mContext, 15);
                            tmpBottom = DisplayManagers.dip2px(mContext, 6);
                        }
                        Lg.e("tmpLeft = " + tmpLeft + " , tmpTop = " + tmpTop + " , tmpRight = " + tmpRight + " , tmpBottom = " + tmpBottom);
                        // With 240 dpi values, the left edge is the tile's left − 15dp + 10dp of
                        // padding offset, so 5dp left of where the tile sits in this view. The top
                        // needs no offset because the rows are direct children and the top padding
                        // is 0.
                        mLocationLeft = v.getLeft() - tmpLeft + DisplayManagers.dip2px(mContext, 10);
                        mLocationTop = linearLayout.getTop() - tmpTop;
                        mLocationRight = v.getRight() + tmpRight + DisplayManagers.dip2px(mContext, 10);
                        mLocationBottom = linearLayout.getBottom() + tmpBottom;
                        // Schedules onDraw, which now sees mIsNeedDraw true and the new rectangle.
                        invalidate();
                        alwaysMarqueeTextView.setMarquee(true);
                    } else {
                        // clearFocus
                        invalidate();
                        mIsNeedDraw = false;
                        alwaysMarqueeTextView.setMarquee(false);
                        mLocationLeft = 0;
                        mLocationTop = 0;
                        mLocationRight = 0;
                        mLocationBottom = 0;
                    }
                }
            });
            imageList.add(simpleDraweeView);
            textList.add(alwaysMarqueeTextView);
        }
    }

    /**
     * @Title：setData
     * @描述：设置数据
     * @参数：@param parse 广告数据对象
     * @返回值：void
     */
    public void setData(final AdPos parse, OnItemClickListener onItemClickListener) {
        // The listener argument replaces any one set earlier, including with null.
        mListener = onItemClickListener;
        Lg.d("ExitAdView2 , setData()");
        // Tiles are bound only when the first entry has a non-empty source; otherwise only the
        // first entry's impression is reported, and an empty list reports nothing.
        if (parse.mediaInfoList.size() >= 1 && !TextUtils.isEmpty(parse.mediaInfoList.get(0).getSource())) {
            for (int i = 0; i < parse.mediaInfoList.size(); i++) {
                // Only the first eight entries are used, matching the eight tiles; later entries
                // are neither shown nor reported.
                if (i >= 8) {
                    break;
                }
                // Entries with an empty source are skipped, leaving their tile without a click
                // handler and keeping any earlier content.
                if (!TextUtils.isEmpty(parse.mediaInfoList.get(i).getSource())) {
                    final SimpleDraweeView newView = imageList.get(i);
                    Uri uri = Uri.parse(parse.mediaInfoList.get(i).getSource());
                    // Decoding all frames together with auto-play makes animated images play in
                    // the tile.
                    ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(imageDecodeOptions).build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
                    newView.setController(controller);
                    final int j = i;
                    array.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The entry is read from parse's list at click time, so changes to
                            // that list after setData affect what a click handles.
                            MediaInfo mediaInfo = parse.mediaInfoList.get(j);
                            new MediaHandler().handlerMediaInfoSkip(ExitAdView2.class.getSimpleName(), mContext, mediaInfo, mediaInfo.getSkiptype(), true);
                            if (mListener != null) {
                                mListener.onItemClick(j, mediaInfo);
                            }
                            // Click report (second argument 1), sent after navigation and the
                            // listener; parse.id needs at least two characters, or substring
                            // throws.
                            reportManager.report(parse.mediaInfoList.get(j).getReportvalue(), 1, "0", mReportUrl, parse.id.substring(0, 2));
                        }
                    });
                    AlwaysMarqueeTextView alwaysMarqueeTextView = textList.get(i);
                    alwaysMarqueeTextView.setText(parse.mediaInfoList.get(i).getName());
                    // One impression report (second argument 0) per bound tile, sent as the tile
                    // is filled.
                    reportManager.report(parse.mediaInfoList.get(i).getReportvalue(), 0, "0", mReportUrl, parse.id.substring(0, 2));
                }
            }
        } else if (!parse.mediaInfoList.isEmpty()) {
            // Fallback impression for the first entry when it has no image source and no tiles
            // were bound.
            reportManager.report(parse.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, parse.id.substring(0, 2));
        }
    }

    public void setReportUrl(String url) {
        mReportUrl = url;
    }
}
