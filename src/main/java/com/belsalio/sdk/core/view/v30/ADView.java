/*
 * Displays one ad image through a Fresco drawee that fills this layout, with a bottom progress bar
 * while it loads. setSudokuParams turns a grid position into RelativeLayout rules for whatever
 * view the params are given to. setImageUri loads the image and runs the optional mOnImageSet
 * callback once the final image is set. stopAd drops both the callback and the controller.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;

/**
 * 图片广告位：一张素材图，按九宫格位置摆放
 */
public class ADView extends RelativeLayout {
    private final SimpleDraweeView mImageView;
    /**
     * Read when the final image arrives, so setting it after setImageUri still works if the load
     * has not finished.
     */
    private Runnable mOnImageSet;

    public ADView(Context context) {
        super(context);
        mImageView = new SimpleDraweeView(context);
        // FIT_XY stretches the image to the view bounds, ignoring its aspect ratio.
        mImageView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(300)
                .setProgressBarImage(new CustomProgressBar())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build());
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 九宫格位置：1 左上，2 上中，3 右上，4 左中，5 居中，6 右中，7 左下，8 下中，9 右下，10 居中（大图）；
     * 其他值不加规则，留在左上角。
     */
    public RelativeLayout.LayoutParams setSudokuParams(int mediapos, RelativeLayout.LayoutParams params) {
        // Columns and rows in order, indexed from the position.
        int[] horizontal = {ALIGN_PARENT_LEFT, CENTER_HORIZONTAL, ALIGN_PARENT_RIGHT};
        int[] vertical = {ALIGN_PARENT_TOP, CENTER_VERTICAL, ALIGN_PARENT_BOTTOM};
        if (mediapos >= 1 && mediapos <= 9) {
            // (mediapos - 1) % 3 picks the column and (mediapos - 1) / 3 picks the row. Example: 6
            // gives index 5, which is column 2 (right) and row 1 (center vertical).
            params.addRule(horizontal[(mediapos - 1) % 3]);
            params.addRule(vertical[(mediapos - 1) / 3]);
        } else if (mediapos == 10) {
            // 10 centers on both axes like 5; any larger size comes from the params the caller
            // passes.
            params.addRule(CENTER_IN_PARENT);
        }
        // The same params object is returned with rules added, so rules from earlier calls on it
        // stay.
        return params;
    }

    public void setAdMedia(MediaInfo info) {
        // Only the source is used; other MediaInfo fields are ignored here.
        setImageUri(info.getSource());
    }

    /** 图片加载成功后执行 */
    void setOnImageSet(Runnable onImageSet) {
        mOnImageSet = onImageSet;
    }

    void setImageUri(String uri) {
        // An empty uri leaves the previous controller and image untouched.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // setAutoPlayAnimations starts animated images as soon as they load.
        mImageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(uri))
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        Lg.e("ADView , image failed , " + id + " , " + throwable);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Failures only log, so the callback never runs for a failed load.
                        if (mOnImageSet != null) {
                            mOnImageSet.run();
                        }
                    }
                })
                .build());
    }

    public void stopAd() {
        mOnImageSet = null;
        // Clearing the controller detaches the current image request from the view.
        mImageView.setController(null);
    }
}
