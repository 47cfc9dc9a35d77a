/*
 * Shows a pause-ad image over a host view group and removes it again. showPauseAd reads the first
 * media entry of mAdPos and builds a full-size transparent container, rel, holding a centered ad
 * box with a Fresco image view. When an inner source is set, embedded() adds a captioned frame
 * image to that box. The container is then attached to mViewGroup and loading starts; it becomes
 * opaque and a report is sent once the final image is set. The isView flag tracks whether rel is
 * attached; stop and reset detach it, and showPauseAd calls reset first so repeated calls do not
 * stack containers.
 */
package com.belsalio.sdk.core.model.v30;

import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.CustomProgressBar;

/**
 * 暂停
 */
public class AdPosPauseListener extends AdPosBaseListener {
     private ReportManager reportManager;
     /**
      * Created lazily on the first showPauseAd call together with builder, then reused for every
      * later main image view.
      */
     private GenericDraweeHierarchy hierarchy;
     private GenericDraweeHierarchyBuilder builder;
     private DraweeController draweeController;
     /**
      * The container currently built or attached; the controller listener reads this field rather
      * than a captured local.
      */
     private RelativeLayout rel;

     /**
      * 内嵌帧图
      */
     private GenericDraweeHierarchyBuilder embeddedbuilder;
     private GenericDraweeHierarchy embeddedhierarchy;
     /**
      * Box sized to the ad. It holds the main image and, when present, the embedded frame and its
      * caption, so their positions are relative to it.
      */
     private RelativeLayout adBox;
     private String innernamepos;

     /**
      * True from the addView in showPauseAd until stop or reset removes rel; it guards against
      * removing a container that was never attached.
      */
     boolean isView;

    @Override
    public void showPauseAd() {
        Lg.e("AdPosPauseListener , showPauseAd()");
        reportManager
                = ReportManager.getInstance();


        //获取暂停广告资源
        String source = "";
        // Only the first media entry is used, so mediaInfoList must hold at least one entry here
        // and in the else branch.
        if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
            mAdPos.mediaInfoList.get(0).getName();
            source = mAdPos.mediaInfoList.get(0).getSource();
            Lg.i("AdPosPauseListener , showPauseAd() , source = " + source);
            // Detaches any container from an earlier call before a new one is created; rel is then
            // overwritten, so it must be removed first.
            reset();
            rel = new RelativeLayout(mViewGroup.getContext());
           // Kept transparent until onFinalImageSet makes it opaque, so nothing shows while the image
           // loads or if loading fails. (An invisible parent would stop the image from loading.)
           rel.setAlpha(0f);
            RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rel.setLayoutParams(endParams);

            SimpleDraweeView childView = new SimpleDraweeView(mViewGroup.getContext());
            // Ids only need to be unique within adBox; the frame image uses 4, and the caption's
            // layout rules refer to it.
            childView.setId(1);
            float rate = 1;
            if (mViewGroup != null) {
                // Initialises the display helper with this context before the size conversions
                // below use it.
                DisplayManagers.getInstance().init(mViewGroup.getContext());
                Lg.e("________rate = " + rate);
            }
            // The fixed sizes 950 and 530 pass through DisplayManagers; the results size both the
            // image view and adBox, so the picture fills the box exactly.
            int width = DisplayManagers.getInstance().changeWidthSize(950);
            int height = DisplayManagers.getInstance().changeHeightSize(530);
            Lg.e("width = " + width + " , height = " + height + " , rate = " + rate);
            RelativeLayout.LayoutParams itemImage = new RelativeLayout.LayoutParams(
                    width,
                    height);
            itemImage.addRule(RelativeLayout.CENTER_IN_PARENT);

            childView.setLayoutParams(itemImage);

            //拉伸
            childView.setScaleType(ImageView.ScaleType.FIT_XY);
            childView.setTag("item_image");
            // Checked only against builder, so the hierarchy settings (500 ms fade, custom
            // progress bar, FIT_XY) are fixed on the first call.
            if (builder == null) {

                builder = new GenericDraweeHierarchyBuilder(mViewGroup.getContext().getResources());
                hierarchy = builder
                        .setFadeDuration(500/*渐变时间*/)
                        .setProgressBarImage(new CustomProgressBar())
                        .build();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }
            childView.setHierarchy(hierarchy);

            int seqheight = height;
            int seqwidth = width;

            adBox = new RelativeLayout(mViewGroup.getContext());
            RelativeLayout.LayoutParams adBoxParams = new RelativeLayout.LayoutParams(seqwidth, seqheight);

            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adBox.setLayoutParams(imgParams);
            adBox.addView(childView);

			/*内嵌的帧图*/
            if (mAdPos.mediaInfoList.get(0).getInnersource() != null) {

                // Missing values fall back to position 9 (right and bottom rules in embedded) and
                // a 180 by 180 frame; a non-numeric value makes parseInt throw
                // NumberFormatException.
                int position = TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnermediapos())
                        ? 9 : Integer.parseInt(mAdPos.mediaInfoList.get(0).getInnermediapos());
                int wxwidth = TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnerwidth())
                        ? 180 : Integer.parseInt(mAdPos.mediaInfoList.get(0).getInnerwidth());
                int wxheight = TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnerheight())
                        ? 180 : Integer.parseInt(mAdPos.mediaInfoList.get(0).getInnerheight());
                // Must run after adBox exists, because embedded() adds the text and frame views
                // into adBox.
                SimpleDraweeView embeddedframeImg = (SimpleDraweeView) embedded(
                        position,
                        wxwidth,
                        wxheight);

                Uri uris = Uri.parse(mAdPos.mediaInfoList.get(0).getInnersource());

                // Decoding all frames plus setAutoPlayAnimations(true) lets an animated frame
                // image play as soon as it loads.
                ImageDecodeOptions embeddedoptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                ImageRequest embeddedrequest = ImageRequestBuilder.newBuilderWithSource(uris)
                        .setImageDecodeOptions(embeddedoptions)
                        .build();

                embeddedframeImg.setController(Fresco.newDraweeControllerBuilder()
                        .setImageRequest(embeddedrequest).setAutoPlayAnimations(true).build());
            }

            adBoxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Passing adBoxParams here replaces the WRAP_CONTENT params set on adBox above. adBox
            // therefore takes the ad size and is centered, and the embedded frame positions are
            // relative to that box.
            rel.addView(adBox, adBoxParams);

            // Runs on gaining or losing focus and moves rel above its siblings in mViewGroup.
            rel.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    rel.bringToFront();

                }
            });

            final Uri uri = Uri.parse(source);
            // The main image uses the same all-frames decoding and autoplay as the frame image, so
            // animated ads play.
            ImageDecodeOptions options = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(options)
                    .build();

            PipelineDraweeControllerBuilder controller =
                    Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true);

            // Built on every call, so each call uses its own request. The listener reads the rel
            // field, so it shows whichever container is current.
                draweeController = controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        rel.setAlpha(1f);
                        // Sends the report only after the image is actually shown. mAdPos.id must
                        // have at least two characters, since its first two form the last
                        // argument.
                        reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl,mAdPos.id.substring(0, 2));
                        Lg.e("AdPosPauseListener , showPauseAd()#onFinalImageSet , 暂停广告显示 , id = " + id
                                + " , imageInfo = " + imageInfo);
                        Lg.e("AdPosPauseListener , showPauseAd(), success to report");
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // Failure only logs; rel stays attached but fully transparent, and no
                        // report is sent.
                        Lg.d("AdPosPauseListener , showPauseAd()#onFailure , 暂停广告展示失败 messsage = " + throwable.getMessage());
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                        Lg.e("AdPosPauseListener , showPauseAd()#onIntermediateImageSet");
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                        Lg.e("AdPosPauseListener , showPauseAd()#onIntermediateImageFailed , message = "
                                + throwable.getMessage());
                    }
                })
                        .build();
            // rel is attached while still transparent; the controller is set afterwards, so
            // loading begins with the view already in the hierarchy.
            mViewGroup.addView(rel);
            childView.setController(draweeController);
            // Set only on this path, so stop and reset do nothing after the empty-source branch.
            isView = true;
        }else {
            Lg.e("AdPosBaseListener , showPauseAd(), no ad to report");
            // With an empty source nothing is shown, yet report is called with the same arguments
            // as on a successful display; reportManager was assigned at the top of this method.
            reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl,mAdPos.id.substring(0, 2));
        }
    }

    /*停止和重置暂停素材*/
    public void stop() {
        // Safe to call repeatedly: after the first removal isView is false and later calls do
        // nothing. Behaves the same as reset.
        if(isView){
            mViewGroup.removeView(rel);
            isView =false;
        }
    }

    public void reset() {
        if(isView){
            mViewGroup.removeView(rel);
            isView =false;
        }
    }

    /**
     * Builds the frame image and its caption, adds both to adBox and returns the frame so the
     * caller can set its controller. position picks parent-alignment rules: for example, 9 adds
     * right and bottom, giving the bottom-right corner, while 2 adds centre and top. Any value
     * outside 1 to 9 adds no rule, leaving the frame at adBox's top-left corner.
     */
    @SuppressLint("NewApi")
    private View embedded(int position, int wxwidth, int wxheight) {
        RelativeLayout.LayoutParams frame = new RelativeLayout.LayoutParams(wxwidth, wxheight);
        switch (position) {
            case 1:
                frame.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2:
                frame.addRule(RelativeLayout.CENTER_IN_PARENT);
                frame.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 3:
                frame.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 4:
                frame.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                frame.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 5:
                DisplayManagers.getInstance().init(mViewGroup.getContext());
                frame.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 6:
                frame.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                frame.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 7:
                frame.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                frame.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 8:
                frame.addRule(RelativeLayout.CENTER_IN_PARENT);
                frame.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 9:
                frame.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                frame.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            default:
                break;
        }

        SimpleDraweeView embeddedframeImg = new SimpleDraweeView(mViewGroup.getContext());
        // The caption's rules refer to this id, so it must differ from the main image's id 1
        // within adBox.
        embeddedframeImg.setId(4);//ID
        embeddedframeImg.setLayoutParams(frame);
        // Built once and shared by every later frame image; CENTER_CROP fills the frame size set
        // above and crops any overflow.
        if (embeddedbuilder == null) {
            embeddedbuilder = new GenericDraweeHierarchyBuilder(mViewGroup.getContext().getResources());
            embeddedhierarchy = embeddedbuilder
                    .setFadeDuration(500/*渐变时间*/)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
        }
        embeddedframeImg.setHierarchy(embeddedhierarchy);

        //内嵌文字的位置
        innernamepos =TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnernamepos()) ?"0" : mAdPos.mediaInfoList.get(0).getInnernamepos();
        TextView innertextView = new TextView(mViewGroup.getContext());

        RelativeLayout.LayoutParams textViewParams;

        // Even values lay the text out as a column beside the frame, with 10 on the left and 12 on
        // the right. Odd values lay it out as a row, with 11 above and 13 below. Empty gives "0",
        // which is even but adds no side rule, so the column stays at adBox's left edge. A
        // non-numeric value throws NumberFormatException.
        if ((Integer.valueOf(innernamepos)) % 2 == 0) {//此处进行取模运算

            textViewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Aligning top and bottom to the frame gives the column the frame's height; setEms(1)
            // with multi-line text keeps it about one character wide, so the text runs vertically.
            textViewParams.addRule(RelativeLayout.ALIGN_TOP, embeddedframeImg.getId());
            textViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, embeddedframeImg.getId());
            innertextView.setEms(1);
            innertextView.setSingleLine(false);

            if ("10".equals(innernamepos)) {//左侧
                textViewParams.addRule(RelativeLayout.LEFT_OF, embeddedframeImg.getId());
            } else if ("12".equals(innernamepos)) {
                textViewParams.addRule(RelativeLayout.RIGHT_OF, embeddedframeImg.getId());
            }
            innertextView.setLayoutParams(textViewParams);

        } else {
				/*横向文字的左右左边*/
            textViewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Aligning left and right to the frame makes the row exactly as wide as the frame. An
            // odd value other than 11 or 13 adds no vertical rule, so the row stays at adBox's
            // top.
            textViewParams.addRule(RelativeLayout.ALIGN_RIGHT, embeddedframeImg.getId());
            textViewParams.addRule(RelativeLayout.ALIGN_LEFT, embeddedframeImg.getId());
            if ("11".equals(innernamepos)) {//上方
                textViewParams.addRule(RelativeLayout.ABOVE, embeddedframeImg.getId());
            } else if ("13".equals(innernamepos)) {
                textViewParams.addRule(RelativeLayout.BELOW, embeddedframeImg.getId());
            }
            innertextView.setLayoutParams(textViewParams);

        }
        //文字内容
        innertextView.setText(mAdPos.mediaInfoList.get(0).getInnercontent());
        // Opaque white, as ARGB.
        innertextView.setTextColor(0xFFFFFFFF);

        //添加部分
        adBox.addView(innertextView);
        // The frame is added after the caption, so it draws on top where they overlap. The rules
        // resolve by id regardless of the order in which views are added.
        adBox.addView(embeddedframeImg);

        return embeddedframeImg;
    }

}
