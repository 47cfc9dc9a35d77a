/*
 * Base activity that gets a share link for a piece of content, shows a share-platform popup and
 * reports completed shares. startShare stores shareId and shareType, then builds or requests
 * shareUrl, and posts message 0 on success or message 1 on failure. Message 0 opens the popup. A
 * click in the popup picks a platform and channel and calls ShareAction with the media from
 * buildShareWeb. ShareListener shows toasts for the outcome, and only shares of type 1 or 7 are
 * tracked, through reportShare. Subclasses supply the title, description and thumbnail.
 */
package com.rentarix.appstore.ui.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.rentarix.appstore.R;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.MyMissionActivity;
import com.rentarix.appstore.ui.fragment.PopupFragment;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.lang.ref.WeakReference;

import static com.umeng.socialize.bean.SHARE_MEDIA.EMAIL;
import static com.umeng.socialize.bean.SHARE_MEDIA.EVERNOTE;
import static com.umeng.socialize.bean.SHARE_MEDIA.FLICKR;
import static com.umeng.socialize.bean.SHARE_MEDIA.FOURSQUARE;
import static com.umeng.socialize.bean.SHARE_MEDIA.GOOGLEPLUS;
import static com.umeng.socialize.bean.SHARE_MEDIA.INSTAGRAM;
import static com.umeng.socialize.bean.SHARE_MEDIA.LINKEDIN;
import static com.umeng.socialize.bean.SHARE_MEDIA.MORE;
import static com.umeng.socialize.bean.SHARE_MEDIA.PINTEREST;
import static com.umeng.socialize.bean.SHARE_MEDIA.POCKET;
import static com.umeng.socialize.bean.SHARE_MEDIA.SMS;
import static com.umeng.socialize.bean.SHARE_MEDIA.TUMBLR;
import static com.umeng.socialize.bean.SHARE_MEDIA.YNOTE;

public abstract class ShareActivity extends BaseActivity {

    /**
     * shareId and shareType are set by startShare and read by reportShare after a successful
     * share.
     */
    private int shareId;
    private int shareType;
    /**
     * Set when a platform is picked in the popup, and passed to the event tracker.
     */
    private String shareChannel;
    /**
     * Null or empty means buildShareWeb falls back to getDefaultShareUrl.
     */
    protected String shareUrl;
    private PopupFragment popupFragment;

    private void reportShare() {
        // Only types 1 and 7 are tracked, so a type 8 share is never reported, for example. The
        // event carries the id as text, the chosen channel and the title.
        if (shareType == 1) {
            // 统计游戏分享
            EventTracker.trackEvent("gameshare", String.valueOf(shareId),
                    shareChannel, getShareTitle());
        } else if (shareType == 7) {
            // 统计资讯分享
            EventTracker.trackEvent("infoshare", String.valueOf(shareId),
                    shareChannel, getShareTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setLightStatusBar(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the popup and its listener, then clears messages already queued so none of
        // them opens a popup after destroy.
        dismissSharePopup();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        shareListener = null;
        popupListener = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK instance for this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created with the activity and cleared in onDestroy.
     */
    private UMShareListener shareListener = new ShareListener(this);

    /**
     * Message 0 means shareUrl is ready and opens the popup; message 1 means the link request
     * failed and shows a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showSharePopup();
                    break;
                case 1:
                    ToastUtils.showToast("获取分享链接失败");
                    break;
            }
        }
    };

    /**
     * @param shareId   需要分享的文章的的id
     * @param shareType 需要分享的文章的type
     */
    protected void startShare(int shareId, int shareType) {
        this.shareId = shareId;
        this.shareType = shareType;

        //shareType为8时直接拼接匿名分享页的链接
        if (shareType == 8) {
            // Type 8 skips the request: the URL ends with the content id, and the popup opens at
            // once.
            shareUrl = "http://api.service.example/api//h5/anonyShare/index.html?article_id=" + shareId;
            handler.sendEmptyMessage(0);
            return;
        }

        // Every other type asks the server for the link, sending the content id and the type as
        // form fields.
        RequestParams params = buildParams("getsharelink");
        params.addFormDataPart("ref_id", shareId);
        params.addFormDataPart("type", shareType);

        HttpRequest.get("http://api.service.example/api//api/v1/content/getsharelink", params, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onResponse(StringResponse response) {
                // A null or empty data field still opens the popup, and buildShareWeb then uses
                // the default URL.
                shareUrl = response.getData();
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onErrorCode(int errcode, String errMsg) {
                // The base handler runs before the failure is reported through message 1.
                super.onErrorCode(errcode, errMsg);
                handler.sendEmptyMessage(1);
            }

        });
    }


    /**
     * Each platform has a layout id and a view id, and both map to the same channel. These cases
     * must stay in step with the ids given to setClickableIds.
     */
    private PopupFragment.OnPopupClickListener popupListener = new PopupFragment.OnPopupClickListener() {

        @Override
        public void onClick(View v) {
            ShareAction shareAction = new ShareAction(ShareActivity.this);
            switch (v.getId()) {
                case R.id.wechat_layout:
                case R.id.wechat_view:
                    shareChannel = "wechat";
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(buildShareWeb());
                    break;
                case R.id.moment_layout:
                case R.id.moment_view:
                    shareChannel = "wechatspace";
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(buildShareWeb());
                    break;
                case R.id.qq_layout:
                case R.id.qq_view:
                    shareChannel = "qq";
                    shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(buildShareWeb());
                    break;
                case R.id.qzone_layout:
                case R.id.qzone_view:
                    shareChannel = "qqspace";
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withMedia(buildShareWeb());
                    break;
                case R.id.weibo_layout:
                case R.id.weibo_view:
                    shareChannel = "weibo";
                    shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withMedia(buildShareWeb());
                    break;
                case R.id.cancel_layout:
                case R.id.cancel_view:
                    // Cancel dismisses the popup and returns before share(), so no platform is
                    // invoked.
                    popupFragment.setOnPopupClickListener(null);
                    popupFragment.dismiss();
                    popupFragment = null;
                    return;
            }

            // Runs for each platform case, after the channel and the media have been set.
            shareAction.share();
        }
    };


    protected void showSharePopup() {
        // Any existing popup is torn down first, so only one popup and one live listener exist at
        // a time.
        dismissSharePopup();

        popupFragment = PopupFragment.builder(getContext(), getSupportFragmentManager())
                .setPanelLayoutResource(R.layout.layout_share_window)
                .setCancelableOnTouchOutside(true)
                .setClickableIds(new int[]{
                        R.id.wechat_layout, R.id.wechat_view, R.id.moment_layout, R.id.moment_view,
                        R.id.qq_layout, R.id.qq_view, R.id.qzone_layout, R.id.qzone_view,
                        R.id.weibo_layout, R.id.weibo_view,R.id.cancel_layout,R.id.cancel_view})
                .setOnPopupClickListener(popupListener)
                .show();
        popupFragment.show();
    }

    private void dismissSharePopup() {
        // Detaches the listener before dismissing, so a closing popup sends no clicks; isDismissed
        // keeps an already dismissed popup from being dismissed again.
        if (popupFragment != null) {
            popupFragment.setOnPopupClickListener(null);
            if (!popupFragment.isDismissed()) {
                popupFragment.dismiss();
            }
            popupFragment = null;
        }
    }

    /**
     * 获取默认的分享logo
     */
    protected UMImage getShareImage() {
        return new UMImage(getContext(), R.drawable.ic_share_logo);
    }

    protected abstract String getShareTitle();

    protected abstract String getShareDesc();

    protected abstract UMImage getShareThumb();

    /**
     * 用于分享的 shareUrl 为空时，取此默认值
     *
     * @return 默认的 url
     */
    protected String getDefaultShareUrl() {
        return "http://sj.qq.com/myapp/detail.htm?apkName=com.rentarix.appstore";
    }

    protected UMWeb buildShareWeb() {
        // If shareUrl is null, for example because the link response carried no data, the default
        // URL is used; a non-empty shareUrl is used as is.
        String url = TextUtils.isEmpty(shareUrl) ? getDefaultShareUrl() : shareUrl;
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(getShareTitle());
        umWeb.setThumb(getShareThumb());
        umWeb.setDescription(getShareDesc());
        return umWeb;
    }

    /**
     * 用于分享链接 url
     *
     * @param shareUrl 分享的url
     */
    protected void setShareUrl(String shareUrl) {
        // Lets a subclass set the link directly instead of going through startShare.
        this.shareUrl = shareUrl;
    }

    /**
     * Holds the activity weakly and uses it for its toasts.
     */
    private class ShareListener implements UMShareListener {
        private WeakReference<ShareActivity> activityRef;

        private ShareListener(ShareActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * markSeen("sharevideo") runs after every result, including WeChat favorites and platforms
         * that get no toast.
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A WeChat favorite gets its own toast and is not reported as a share.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activityRef.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // Only platforms outside this list get the success toast and a tracked event; the
                // listed ones stay silent.
                if (platform != MORE && platform != SMS
                        && platform != EMAIL
                        && platform != FLICKR
                        && platform != FOURSQUARE
                        && platform != TUMBLR
                        && platform != POCKET
                        && platform != PINTEREST
                        && platform != LINKEDIN
                        && platform != INSTAGRAM
                        && platform != GOOGLEPLUS
                        && platform != YNOTE
                        && platform != EVERNOTE
                        ) {
                    Toast.makeText(activityRef.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                    reportShare();
                }
            }
            //检测赚钱任务的分享视频
            MyMissionActivity.markSeen("sharevideo");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult, so listed platforms fail without a toast
            // or a log line.
            if (platform != MORE && platform != SMS
                    && platform != EMAIL
                    && platform != FLICKR
                    && platform != FOURSQUARE
                    && platform != TUMBLR
                    && platform != POCKET
                    && platform != PINTEREST
                    && platform != LINKEDIN
                    && platform != INSTAGRAM
                    && platform != GOOGLEPLUS
                    && platform != YNOTE
                    && platform != EVERNOTE
                    ) {
                Toast.makeText(activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancel shows a toast for every platform, including the ones excluded above.
            Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

    }
}
