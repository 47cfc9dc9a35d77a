/*
 * Singleton entry point of the ad SDK. init stores the application context and restores the saved
 * register result. setAuthPort and register then fetch a fresh result through AdController, and
 * every ad request URL is built from its ad interface address. Without a register result no
 * request is made, and the fetch methods return null. updateApkStartAd fetches and caches the
 * startup ad, which showApkStartAd shows on a later launch, and player ads run through one
 * AdEpgPlayerController at a time.
 */
package com.belsalio.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerController;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.belsalio.sdk.core.controller.v30.AdController;
import com.belsalio.sdk.core.controller.v30.AdEpgPlayerController;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.EpgExitView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 广告SDK入口：注册、取广告、启动广告与点播播放器广告。
 * 广告服务经本地鉴权服务访问（http://127.0.0.1:鉴权端口/ad/...），注册得到的上报设置保存在本地。
 */
public class VAdSDK {
    /**
     * Preference keys for the saved register result and the cached startup ad xml; START_AD_FILE
     * names the downloaded image under the app's files directory.
     */
    private static final String KEY_REPORT_URL = "defaultreporturl";
    private static final String KEY_AD_INF = "defaultadinf";
    private static final String KEY_START_AD = "apk_start_ad";
    private static final String START_AD_FILE = "vadsdk_apk_start_ad";

    private static VAdSDK instance = new VAdSDK();

    private Context mContext;
    private String mAuthPort;
    private String mApkId;
    private AdRegister mAdRegister;
    private final AdController mAdController = new AdController();
    private IAdPlayerController mPlayerController;

    public static VAdSDK getInstance() {
        return instance;
    }

    /** 保存上下文，恢复上次注册的上报设置；SDK版本变化时清除本地保存的设置与启动广告 */
    public void init(Context context) {
        // Keeps the application context, so the singleton holds no Activity.
        mContext = context.getApplicationContext();
        SharedPreferences sp = preferences();
        // When the stored SDK version differs or is missing, all saved settings and the cached
        // startup image are dropped. The new version is then stored, so this runs once per version
        // change.
        if (!Config.SDK_VERSION_CODE.equals(sp.getString(Config.SHARED_PREFERENCES_SDK_VERSION_CODE, null))) {
            sp.edit().clear().putString(Config.SHARED_PREFERENCES_SDK_VERSION_CODE, Config.SDK_VERSION_CODE).apply();
            new File(mContext.getFilesDir(), START_AD_FILE).delete();
        }
        // Only a stored report URL key restores a register result; otherwise mAdRegister stays
        // null and ad requests return null until register succeeds.
        if (sp.contains(KEY_REPORT_URL)) {
            mAdRegister = new AdRegister();
            mAdRegister.defaultreporturl = sp.getString(KEY_REPORT_URL, null);
            mAdRegister.defaultadinf = sp.getString(KEY_AD_INF, null);
        }
        // Fresco is initialized once per process, since SimpleDraweeView, used for ad images,
        // depends on it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(mContext, ConfigConstants.getImagePipelineConfig(mContext));
        }
        Lg.d("VAdSDK , init() , register = " + mAdRegister);
    }

    public void setAuthPort(String authPort) {
        mAuthPort = authPort;
    }

    /** 注册应用；成功时保存并使用新的上报设置 */
    public boolean register(String apkid) {
        mApkId = apkid;
        // setAuthPort must be called first, because the register call goes to that port on the
        // local host.
        AdRegister adRegister = mAdController.register("http://127.0.0.1:" + mAuthPort, apkid, getAdVersion());
        Lg.d("VAdSDK , register() , apkid = " + apkid + " , result = " + adRegister);
        // On failure the previous register result, whether restored or from an earlier call, stays
        // in use.
        if (adRegister == null) {
            return false;
        }
        mAdRegister = adRegister;
        // Without init there is no context, so the result is used for this run but not saved.
        if (mContext != null) {
            preferences().edit().putString(KEY_REPORT_URL, adRegister.defaultreporturl)
                    .putString(KEY_AD_INF, adRegister.defaultadinf).apply();
        }
        return true;
    }

    /** 取启动广告并把素材图存到本地，下次 showApkStartAd 展示；当前没有启动广告时清除本地的 */
    public void updateApkStartAd(Context context) {
        // Requests only the startup position, with empty media ids. A null result means not
        // registered or a failed request, and then the cached ad is left unchanged.
        String xml = requestAdXml(VAdType.AD_APK_STARTUP, "", "", "", "");
        if (xml == null) {
            return;
        }
        File file = new File(context.getFilesDir(), START_AD_FILE);
        // The ad xml is saved only after the first usable material image downloads. A missing ad
        // or a failed download clears both the xml and the file, so showApkStartAd then finds
        // nothing.
        AdPos adPos = firstWithMedia(getAdInfos(xml));
        if (adPos != null && mAdController.download(adPos.mediaInfoList.get(0).getSource(), file)) {
            preferences().edit().putString(KEY_START_AD, xml).apply();
        } else {
            preferences().edit().remove(KEY_START_AD).apply();
            file.delete();
        }
    }

    /**
     * 在 viewGroup 中展示本地保存的启动广告，倒计时结束后移除并回调 listener。
     *
     * @return false 没有可展示的启动广告
     */
    public boolean showApkStartAd(final ViewGroup viewGroup, final IAdStartupListener listener) {
        // The context comes from init, so this returns false before init.
        if (mContext == null) {
            return false;
        }
        File file = new File(mContext.getFilesDir(), START_AD_FILE);
        // The cached xml is parsed again and must still yield an ad with a material source, and
        // the image file must exist; otherwise nothing is shown.
        final AdPos adPos = firstWithMedia(getAdInfos(preferences().getString(KEY_START_AD, null)));
        if (adPos == null || !file.exists()) {
            return false;
        }
        final MediaInfo mediaInfo = adPos.mediaInfoList.get(0);
        final EpgExitView view = new EpgExitView(viewGroup, viewGroup.getContext(), 10);
        // The image is read from the local file rather than the source URL. An empty length
        // defaults to 5 seconds, and a non-numeric length throws NumberFormatException.
        view.setData(mediaInfo.getInnercontent(), Uri.fromFile(file).toString(),
                TextUtils.isEmpty(mediaInfo.getLength()) ? 5 : Integer.parseInt(mediaInfo.getLength()),
                0, mediaInfo.getInnersource(), mediaInfo.getInnernamepos(), adPos);
        view.setOnTimerTextListener(new EpgExitView.TimerText() {
            @Override
            public void removeView() {
                // When the countdown ends, the view removes itself from the container and then
                // notifies the caller.
                viewGroup.removeView(view);
                if (listener != null) {
                    listener.onAdEnd();
                }
            }

            @Override
            public void success() {
                // Reports only when registered, passing the first two characters of the position
                // id as the big type.
                if (mAdRegister != null) {
                    ReportManager.getInstance().report(mediaInfo.getReportvalue(), 0, "0",
                            mAdRegister.defaultreporturl, adPos.id.substring(0, 2));
                }
            }

            @Override
            public void getCurrentTime(int second) {
            }
        });
        // A true result means onAdEnd follows once the view is removed.
        viewGroup.addView(view);
        return true;
    }

    /** 向广告接口请求 type 广告位的广告；未注册或请求失败返回 null */
    public List<AdPos> getAdInfos(String type, String mid, String fid, String sid, String mtype) {
        String xml = requestAdXml(type, mid, fid, sid, mtype);
        return xml == null ? null : getAdInfos(xml);
    }

    /** 解析广告xml（如鉴权播放应答中的广告） */
    public List<AdPos> getAdInfos(String adXml) {
        // Delegates parsing to ApiDataParser and returns its ad position list.
        return new ApiDataParser().parse(adXml).adPostions;
    }

    public String getAdVersion() {
        return Config.SDK_VERSION_CODE;
    }

    /** 点播播放器各广告位的请求地址，交给鉴权服务随播放地址一起取回广告；未注册返回 null */
    public String getEpgAdRequestUrl(String mid, String fid, String sid, String mtype) {
        // Joins six player position ids with commas into a single adpos value, which encode turns
        // into %2C-separated text.
        return adRequestUrl(VAdType.AD_PLAY_D_LOADING + "," + VAdType.AD_PLAY_D_TVC_START + ","
                + VAdType.AD_PLAY_D_TVC_MIDDLE + "," + VAdType.AD_PLAY_D_PAUSE + ","
                + VAdType.AD_PLAY_D_EXIT + "," + VAdType.AD_PLAY_D_TVD, mid, fid, sid, mtype);
    }

    /** 点播播放器接入广告：player 的操作与事件此后经广告控制器 */
    public void initEpgPlayerAd(Context context, IAdPlayer player, IAdPlayerUIController controller) {
        // Any previous controller is released first, so only one player integration is active. The
        // current register result, possibly null, is handed over at this moment.
        releasePlayerAd();
        mPlayerController = new AdEpgPlayerController();
        mPlayerController.init(context, player, controller, mAdRegister);
    }

    public void releasePlayerAd() {
        if (mPlayerController != null) {
            mPlayerController.release();
            // Cleared so that a second release call does nothing.
            mPlayerController = null;
        }
    }

    public void release() {
        releasePlayerAd();
        // Dropping the register result stops ad requests until register runs again. The saved
        // settings remain, and init restores them.
        mAdRegister = null;
    }

    private String requestAdXml(String type, String mid, String fid, String sid, String mtype) {
        String url = adRequestUrl(type, mid, fid, sid, mtype);
        // A null URL means not registered, so no network call is made.
        return url == null ? null : mAdController.request(url);
    }

    private String adRequestUrl(String adpos, String mid, String fid, String sid, String mtype) {
        // A null or empty ad interface address makes every ad request return null.
        if (mAdRegister == null || TextUtils.isEmpty(mAdRegister.defaultadinf)) {
            return null;
        }
        // Joins with & when the address already has a query; e.g. an address ending in ?a=1 gets
        // &adpos=..., and one without ? gets ?adpos=.... Every value is URL-encoded.
        return mAdRegister.defaultadinf + (mAdRegister.defaultadinf.contains("?") ? "&" : "?")
                + "adpos=" + encode(adpos) + "&apkid=" + encode(mApkId) + "&mid=" + encode(mid)
                + "&fid=" + encode(fid) + "&sid=" + encode(sid) + "&mtype=" + encode(mtype)
                + "&version=" + encode(getAdVersion());
    }

    private static AdPos firstWithMedia(List<AdPos> list) {
        // Picks the first position whose first material has a non-empty source; later materials of
        // a position are not checked.
        for (AdPos adPos : list) {
            if (!adPos.mediaInfoList.isEmpty() && !TextUtils.isEmpty(adPos.mediaInfoList.get(0).getSource())) {
                return adPos;
            }
        }
        return null;
    }

    private SharedPreferences preferences() {
        // All SDK settings live in one private preferences file; mContext must already be set by
        // init.
        return mContext.getSharedPreferences(Config.SHARED_PREFERENCES_SET, Context.MODE_PRIVATE);
    }

    private static String encode(String value) {
        try {
            // null is sent as an empty value; the catch cannot fire because Java always supports
            // UTF-8.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
