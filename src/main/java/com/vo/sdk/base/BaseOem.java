/*
 * Default implementation of the OEM interface that the flavour classes extend. initApp brings up
 * reporting, the ad SDK and local storage, then installs a level listener for the auth module.
 * User, portal URL and URL list queries read from the AuthManager singleton. Upgrade calls go to
 * the Upgrade singleton, and start-up ad display, ad reporting and ad lookup go to the ad SDK. The
 * catalogue, order, playback, payment and programme queries return null, and resetUser returns
 * false.
 */
package com.vo.sdk.base;

import android.content.Context;
import android.view.ViewGroup;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.ap.IProxy;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.vo.sdk.Config;
import com.vo.sdk.interfaces.IOem;
import com.vo.sdk.upgrade.Upgrade;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.account.RechargeListInfo;
import com.mirono.epg.corelib.model.account.RechargeResult;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.statistics.report.ReportManager;

import java.util.List;

public abstract class BaseOem implements IOem {
    protected static final int INIT_SDK_SYNC = 1;
    protected static final int INIT_SDK_ASYNC = 2;

    @Override
    public void initApp(final Context context) {
        // Modules start in a fixed order: reporting, ad SDK, local storage, then the level
        // listener; a subclass such as StandardAd sets up auth before calling this.
        LogUtil.d("StandardAd--->initApp");
        // 上报模块初始化
        ReportManager.getInstance().init(context);
        // 广告SDK初始化
        VAdSDK.getInstance().init(context);
        // 内部存储模块初始化
        LocalManager.GetInstance().init(context);
        // The level listener is installed last, after the other modules are initialised.
        initLevel();
    }

    /**
     * 设定鉴权模块等级信息
     */
    protected void initLevel() {
        // 等级
        LevelManager.GetInstance().setLevelManagerListener(new LevelManager.LevelManagerListener() {

            // Each query first sets the current level to LEVEL_NORMAL and then reads it back, so
            // any level set earlier is overwritten whenever the listener is asked.
            @Override
            public LevelManager.Level getLevel() {
                // 默认为LEVEL_NORMAL
                LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_NORMAL);
                return LevelManager.GetInstance().getCurrentLevel();
            }

            @Override
            public String getInterfaceVersionCode() {
                // The interface version reported to the level module comes from the Config
                // singleton.
                return Config.GetInstance().getINTERFACE_VERSION();
            }

            @Override
            public boolean getSupport3D() {
                // 支持3D
                return true;
            }

        });
    }

    @Override
    public IAuth getAuth() {
        // A new ConfigAuth is built on every call; StandardAd passes it to AuthManager.init during
        // initApp.
        return new ConfigAuth();
    }

    @Override
    public IProxy getProxy() {
        // Like getAuth, a new proxy object is created per call with nothing cached.
        return new ConfigProxy();
    }

    @Override
    public User getUser() {
        // This method, getEntryUrl and getUrlList read from the same AuthManager singleton that
        // StandardAd's doInit starts.
        return AuthManager.GetInstance().getUser();
    }

    /**
     * @return the entryUrl
     */
    @Override
    public String getEntryUrl() {
        return AuthManager.GetInstance().getPortalUrl();
    }

    /**
     * @return the urls
     */
    @Override
    public UrlList getUrlList() {
        return AuthManager.GetInstance().getUrlList();
    }

    /**
     * From here through getTodayProgramInfo each query returns null, so callers of the base class
     * must handle null results.
     */
    @Override
    public List<FilmClass> getMainNavigation() {
        return null;
    }

    @Override
    public List<FilmClass> getNavigationByFilmClass(FilmClass filmClass) {
        return null;
    }

    @Override
    public FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass, int pageno, int pagesize) {
        return null;
    }

    @Override
    public FilmAndPageInfo search(String keyword, int pageno, int pagesize, SearchManager.SearchType type) {
        return null;
    }

    @Override
    public List<Film> getRecommendMovies() {
        return null;
    }

    @Override
    public List<Film> getRelatedMovies(String vid, int count) {
        return null;
    }

    @Override
    public Detail getDetail(Film film) {
        return null;
    }

    @Override
    public Detail getDetail(String mid) {
        return null;
    }

    @Override
    public Content getContent(Detail detail, String cid) {
        return null;
    }

    @Override
    public Detail getDetailFromMid(String mid) {
        return null;
    }

    @Override
    public OrderListInfo getUserOrderList() {
        return null;
    }

    @Override
    public ConsumeListInfo getConsumeListInfo() {
        return null;
    }

    @Override
    public GetOrderResult createFilmOrderNo(String vid, String mid, String cid, String expireTime,
                                            String payType, String runningType, String terType) {
        return null;
    }

    @Override
    public OrderResult order(Product product) {
        return null;
    }

    @Override
    public String getPlayUrl(String cid, String des) {
        return null;
    }

    @Override
    public String getLivePlayUrl(String channelKey, String type) {
        return null;
    }

    @Override
    public String getPlayUrl(String cid, String clarity, String uaid, String mid, String desc, String bitrate) {
        return null;
    }

    @Override
    public PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid, String pid, String playType, String downUrl,
            String mType, String fromFlag) {
        return null;
    }

    @Override
    public PlayInfo getPlayInfo(String taskId, String filmId, String mid, String savaHistoryFlag) {
        return null;
    }

    @Override
    public List<String> getEpgPlayAdList(MovieType movieType, Resolution resolution) {
        return null;
    }

    @Override
    public String getProductQRImageUrl(String width, String height, String orderNo, String productId) {
        return null;
    }

    @Override
    public ProductListInfo getUserProductList() {
        return null;
    }

    @Override
    public UserOrderInfo getUserOrderInfo() {
        return null;
    }

    /**
     * Reports that no user reset took place.
     */
    @Override
    public boolean resetUser() {
        return false;
    }

    @Override
    public List<String> getFilmListPrice(List<String> filmids, List<String> seriesids) {
        return null;
    }

    @Override
    public RechargeListInfo getRechargeListInfo() {
        return null;
    }

    @Override
    public GetOrderResult createPorductOrderNo(String productId, String expireDate, String payType, String runningType) {
        return null;
    }

    @Override
    public RechargeResult recharge(String rechargeCode) {
        return null;
    }

    @Override
    public String getRechargeQRImageUrl(String orderNo) {
        return null;
    }

    @Override
    public ChannelProgramInfo getChannelProgramInfo(String channelid) {
        return null;
    }

    @Override
    public TodayProgramInfo getTodayProgramInfo() {
        return null;
    }

    @Override
    public void checkVersion(Context context, String key, String pkeyData, AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {
        // Version checking and downloading are passed unchanged to the Upgrade singleton, with
        // results coming back through the given callback or listener.
        Upgrade.GetInstance().checkVersion(context, key, pkeyData, upgradeVersionCheckCallBack);
    }

    @Override
    public void startDownload(String url, String savePath, UpdateInfo mUpdateInfo, FileDownLoaderListener listener) {
        Upgrade.GetInstance().startDownload(url, savePath, mUpdateInfo, listener);
    }

    @Override
    public boolean showApkStartAd(ViewGroup adParent, IAdStartupListener listener) {
        LogUtil.d("BaseOem--->showApkStartAd");
        // Returns the ad SDK's own answer; StandardAd refreshes the start-up ad data through
        // updateApkStartAd after a successful registration.
        return VAdSDK.getInstance().showApkStartAd(adParent, listener);
    }

    @Override
    public void reportAdInfo(String reportvalue, int uv, String type, String reportUrl, String posid) {
        LogUtil.d("BaseOem--->reportAdInfo--->reportvalue--->" + reportvalue);
        LogUtil.d("BaseOem--->reportAdInfo--->uv--->" + uv);
        LogUtil.d("BaseOem--->reportAdInfo--->type--->" + type);
        LogUtil.d("BaseOem--->reportAdInfo--->reportUrl--->" + reportUrl);
        LogUtil.d("BaseOem--->reportAdInfo--->posid--->" + posid);
        // Sends to the ad SDK's v30 report manager, a separate class from the statistics
        // ReportManager imported above.
        com.belsalio.sdk.core.report.v30.ReportManager.getInstance().report(reportvalue, uv, type, reportUrl,
                posid);
    }

    @Override
    public AdPos getAdInfo(AdType adType) {
        String type = "";
        // Only APK_STARTUP is mapped to an ad SDK type here; for any other value type stays at its
        // initial value.
        switch (adType) {
            case APK_STARTUP:
                type = VAdType.AD_APK_STARTUP;
                break;
        }
        // The other four filters are passed as empty strings.
        List<AdPos> posList = VAdSDK.getInstance().getAdInfos(type, "", "", "", "");
        // Only the first ad position is used; a null or empty list gives null.
        if (posList != null && posList.size() > 0) {
            return posList.get(0);
        }
        return null;
    }

}
