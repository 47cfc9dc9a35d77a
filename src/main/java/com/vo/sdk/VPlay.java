/*
 * Routes every SDK request through one shared instance to an IOem implementation chosen at
 * startup. initApp sets up Config with the context, asks OemFactory for the IOem matching the
 * configured OEM type, and stores it in mOem. Every later method logs a tag and forwards its
 * arguments unchanged to mOem. The init and release calls also pass the stored SDKListener.
 * initApp must run before anything else: while mOem is null, methods returning objects give null,
 * boolean methods give false, and void methods do nothing, so callbacks handed to them never fire.
 */
package com.vo.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.vo.sdk.base.AdType;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.base.UserOrderInfo;
import com.vo.sdk.interfaces.IOem;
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

import java.util.List;

public class VPlay {

    /**
     * Created eagerly when the class loads. With the private constructor, this is the only
     * instance, so mOem and mSdkListener are shared by every caller in the process.
     */
    private static VPlay instance = new VPlay();

    /**
     * Read only when initSDKInfo, initSDKInfoSync and release run, so it must be set before those
     * calls to be handed to the OEM. If it was never set, null is passed.
     */
    private SDKListener mSdkListener = null;

    /**
     * Null until initApp runs, and stays null if OemFactory returns null for the configured type.
     * Each forwarding method checks it instead of throwing.
     */
    private IOem mOem = null;

    /**
     * VPlay never calls these methods itself. It only passes the listener to the OEM, which
     * decides when to report init and release.
     */
    public interface SDKListener {

        //sdk初始化情况，true为成功，false为失败
        void onInitCompleted(boolean isSuccess);

        //sdk释放完成
        void onReleaseCompleted();
    }

    /**
     * Passed as the SDK version argument to both init calls on the OEM.
     */
    public static final String SDK_VERSION = "2.0.1";


    private VPlay() {

    }

    /**
     * Returns the eagerly created instance.
     */
    public static VPlay GetInstance() {
        return instance;
    }


    /**
     * Takes effect only for init and release calls made after this one. Calls already forwarded
     * keep the listener they were given.
     */
    public void setSdkListener(SDKListener sdkListener) {
        this.mSdkListener = sdkListener;
    }

    /**
     * Config is initialized first because getOemType is read from it to choose the OEM. Calling
     * this again replaces mOem with a fresh lookup, and the old OEM is not released.
     */
    public void initApp(Context context) {
        LogUtil.d("VPlay--->initApp");
        Config.GetInstance().init(context);
        mOem = OemFactory.getOem(Config.GetInstance().getOemType());
        if (mOem != null) {
            mOem.initApp(context);
        }
    }

    /**
     * Asynchronous init: the outcome arrives through SDKListener.onInitCompleted, if the OEM calls
     * it. Without a prior initApp, nothing happens and no callback is made.
     */
    public void initSDKInfo(Context context, String apkVersionCode) {
        LogUtil.d("VPlay--->initSDKInfo--->" + "apkVersionCode--->" + apkVersionCode);
        if (mOem != null) {
            mOem.initSDKInfo(context, mSdkListener, apkVersionCode, SDK_VERSION);
        }
    }

    /**
     * Blocking init that returns the OEM's own result. A false return means either that init
     * failed or that initApp never produced an OEM, and the caller cannot tell which.
     */
    public boolean initSDKInfoSync(Context context, String apkVersionCode) {
        LogUtil.d("VPlay--->initSDKInfoSync--->" + "apkVersionCode--->" + apkVersionCode);

        if (mOem != null) {
            return mOem.initSDKInfoSync(context, mSdkListener, apkVersionCode, SDK_VERSION);
        }
        return false;
    }



    public User getUser() {
        LogUtil.d("VPlay--->getUser--->");
        if (mOem != null) {
            return mOem.getUser();
        }
        return null;
    }

    /**
     * Like the other getters below, this returns whatever the OEM returns, including null. A null
     * result is ambiguous between "no OEM" and "OEM had no value".
     */
    public String getEntryUrl() {
        LogUtil.d("VPlay--->getEntryUrl--->");
        if (mOem != null) {
            return mOem.getEntryUrl();
        }
        return null;
    }

    public UrlList getUrlList() {
        LogUtil.d("VPlay--->getUrlList--->");
        if (mOem != null) {
            return mOem.getUrlList();
        }
        return null;
    }

    public TodayProgramInfo getTodayProgramInfo() {
        LogUtil.d("VPlay--->getTodayProgramInfo--->");
        if (mOem != null) {
            return mOem.getTodayProgramInfo();
        }
        return null;
    }

    /**
     * The date string is passed through untouched; its format is whatever the OEM expects.
     */
    public ChannelProgramInfo getChannelProgramInfo(String date) {
        LogUtil.d("VPlay--->getChannelProgramInfo--->");
        if (mOem != null) {
            return mOem.getChannelProgramInfo(date);
        }
        return null;
    }

    public List<Film> getRecommendMovies() {
        LogUtil.d("VPlay--->getRecommendMovies--->");
        if (mOem != null) {
            return mOem.getRecommendMovies();
        }
        return null;
    }

    public List<FilmClass> getMainNavigation() {
        LogUtil.d("VPlay--->getMainNavigation--->");
        if (mOem != null) {
            return mOem.getMainNavigation();
        }
        return null;
    }

    public List<FilmClass> getNavigationByFilmClass(FilmClass filmClass) {
        LogUtil.d("VPlay--->getNavigationByFilmClass--->");
        if (mOem != null) {
            return mOem.getNavigationByFilmClass(filmClass);
        }
        return null;
    }

    public Detail getDetail(Film film) {
        LogUtil.d("VPlay--->getDetail--->");
        if (mOem != null) {
            return mOem.getDetail(film);
        }
        return null;
    }

    /**
     * Overload that looks up detail by film id instead of a Film object. Both are logged under the
     * same tag.
     */
    public Detail getDetail(String filmId) {
        LogUtil.d("VPlay--->getDetail--->");
        if (mOem != null) {
            return mOem.getDetail(filmId);
        }
        return null;
    }

    public Detail getDetailFromMid(String mid) {
        LogUtil.d("VPlay--->getDetailFromMid--->");
        if (mOem != null) {
            return mOem.getDetailFromMid(mid);
        }
        return null;
    }

    public Content getContent(Detail detail, String filmId) {
        LogUtil.d("VPlay--->getContent--->");
        if (mOem != null) {
            return mOem.getContent(detail, filmId);
        }
        return null;
    }

    /**
     * Paging is by page index here, while getMoviesByFilmClass takes an offset. Both pairs go to
     * the OEM unchanged, so callers must use the convention each method names.
     */
    public FilmAndPageInfo getSeriesByDetail(Detail detail, int pageIndex, int pageSize) {
        LogUtil.d("VPlay--->getSeriesByDetail--->");
        if (mOem != null) {
            return mOem.getSeriesByDetail(detail, pageIndex, pageSize);
        }
        return null;
    }

    public FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass, int offset, int size) {
        LogUtil.d("VPlay--->getMoviesByFilmClass--->");
        if (mOem != null) {
            return mOem.getMoviesByFilmClass(filmClass, offset, size);
        }
        return null;
    }

    /**
     * searchType decides which kind of match the OEM performs. Keywords, page index and size are
     * forwarded as given.
     */
    public FilmAndPageInfo search(String keyWords, int pageIndex, int size, SearchManager.SearchType searchType) {
        LogUtil.d("VPlay--->search--->");
        if (mOem != null) {
            return mOem.search(keyWords, pageIndex, size, searchType);
        }
        return null;
    }

    public List<Film> getRelatedMovies(String filmId, int nextSize) {
        LogUtil.d("VPlay--->getRelatedMovies--->");
        if (mOem != null) {
            return mOem.getRelatedMovies(filmId, nextSize);
        }
        return null;
    }

    public PlayInfo getPlayInfo(String filmId, String mediaId, String movieType, String token) {
        LogUtil.d("VPlay--->getPlayInfo--->");
        if (mOem != null) {
            return mOem.getPlayInfo(filmId, mediaId, movieType, token);
        }
        return null;
    }

    public String getPlayUrl(String filmId, String mediaId, String movieType, String mac, String ppvID, String backUrl) {
        LogUtil.d("VPlay--->getPlayUrl--->");
        if (mOem != null) {
            return mOem.getPlayUrl(filmId, mediaId, movieType, mac, ppvID, backUrl);
        }
        return null;
    }

    public String getPlayUrl(String filmId, String mediaId) {
        LogUtil.d("VPlay--->getPlayUrl--->");
        if (mOem != null) {
            return mOem.getPlayUrl(filmId, mediaId);
        }
        return null;
    }

    /**
     * Delegates with adMac set to null, so all null checking and logging for both overloads
     * happens in the eight-argument version.
     */
    public PlayUrlAdInfo getPlayUrlAndAd(String filmId, String mediaId, String movieType, String mac, String ppvID, String backUrl, String apAdId) {
        return getPlayUrlAndAd(filmId, mediaId, movieType, mac, ppvID, backUrl, apAdId, null);
    }

    /**
     * Returns the OEM's combined play URL and ad data, or null when there is no OEM.
     */
    public PlayUrlAdInfo getPlayUrlAndAd(String filmId, String mediaId, String movieType, String mac, String ppvID, String backUrl, String apAdId, String adMac) {
        LogUtil.d("VPlay--->getPlayUrlAndAd--->");
        if (mOem != null) {
            return mOem.getPlayUrlAndAd(filmId, mediaId, movieType, mac, ppvID, backUrl, apAdId, adMac);
        }
        return null;
    }

    public String getLivePlayUrl(String channelID, String rateType) {
        LogUtil.d("VPlay--->getLivePlayUrl--->");
        if (mOem != null) {
            return mOem.getLivePlayUrl(channelID, rateType);
        }
        return null;
    }

    /**
     * Forwards all seven ids and the token in the same order the OEM declares them. Swapping
     * same-typed String arguments here would not be caught by the compiler.
     */
    public GetOrderResult createFilmOrderNo(String filmID, String orderType, String productID, String mediaID, String spID, String ppvID, String token) {
        LogUtil.d("VPlay--->createFilmOrderNo--->");
        if (mOem != null) {
            return mOem.createFilmOrderNo(filmID, orderType, productID, mediaID, spID, ppvID, token);
        }
        return null;
    }


    public GetOrderResult createPorductOrderNo(String orderType, String productID, String unitPrice, String token) {
        LogUtil.d("VPlay--->createPorductOrderNo--->");
        if (mOem != null) {
            return mOem.createPorductOrderNo(orderType, productID, unitPrice, token);
        }
        return null;
    }

    public UserOrderInfo getUserOrderInfo() {
        LogUtil.d("VPlay--->getUserOrderInfo--->");
        if (mOem != null) {
            return mOem.getUserOrderInfo();
        }
        return null;
    }

    public ConsumeListInfo getConsumeListInfo() {
        // The log tag here is ConsumeListInfo rather than the method name, which matters when
        // searching logs.
        LogUtil.d("VPlay--->ConsumeListInfo--->");
        if (mOem != null) {
            return mOem.getConsumeListInfo();
        }
        return null;
    }

    /**
     * The access token goes straight to the OEM; VPlay does not store or validate it.
     */
    public RechargeResult recharge(String accessToken) {
        LogUtil.d("VPlay--->recharge--->");
        if (mOem != null) {
            return mOem.recharge(accessToken);
        }
        return null;
    }

    //二维码图片的地址
    public String getRechargeQRImageUrl(String accessToken) {
        LogUtil.d("VPlay--->getRechargeQRImageUrl--->");
        if (mOem != null) {
            return mOem.getRechargeQRImageUrl(accessToken);
        }
        return null;

    }

    public RechargeListInfo getRechargeListInfo() {
        LogUtil.d("VPlay--->getRechargeListInfo--->");
        if (mOem != null) {
            return mOem.getRechargeListInfo();
        }
        return null;
    }

    /**
     * The two lists are passed as parallel inputs without any length check here. Any pairing of
     * film ids with order types is left to the OEM.
     */
    public List<String> getFilmListPrice(List<String> filmIDList, List<String> orderTypeList) {
        LogUtil.d("VPlay--->getFilmListPrice--->");
        if (mOem != null) {
            return mOem.getFilmListPrice(filmIDList, orderTypeList);
        }
        return null;
    }

    /**
     * 重置用户账号信息
     * @return 重置成功返回true，否则返回false
     */
    public boolean resetUser(){
        LogUtil.d("VPlay--->resetUser--->");
        if (mOem != null) {
            return mOem.resetUser();
        }
        return false;
    }

    /**
     * 获取可订购的产品包
     * @return 产品列表信息，否则返回null
     */
    public ProductListInfo getUserProductList() {
        LogUtil.d("VPlay--->getUserProductList--->");
        if (mOem != null) {
            return mOem.getUserProductList();
        }
        return null;
    }

    /**
     * 获取用户的订购信息
     * @return  订购列表信息，否则返回null
     */
    public OrderListInfo getUserOrderList() {
        LogUtil.d("VPlay--->getUserOrderList--->");
        if (mOem != null) {
            return mOem.getUserOrderList();
        }
        return null;
    }

    /**
     * 获取产品包获取二维码的地址
     * @return  二维码地址
     */
    public String getProductQRImageUrl(String packageId, String utype, String uoid, String accessToken){
        LogUtil.d("VPlay--->getProductQRImageUrl--->");
        if (mOem != null) {
            return mOem.getProductQRImageUrl(packageId, utype, uoid, accessToken);
        }
        return null;
    }

    /**
     * 订购产品
     * @return  订购结果，否则返回null
     */
    public OrderResult order(Product product) {
        LogUtil.d("VPlay--->order--->");
        if (mOem != null) {
            return mOem.order(product);
        }
        return null;
    }

    /**
     * Fire-and-forget: nothing is returned, so the caller gets no signal of whether the report was
     * sent.
     */
    public void reportAdInfo(String uniqueId,int statistic,String channelID,String uid,String versionCode){
        LogUtil.d("VPlay--->reportAdInfo--->");
        if (mOem != null) {
            mOem.reportAdInfo(uniqueId,statistic,channelID,uid,versionCode);
        }
    }
    
    /**
     * Hands the current listener to the OEM so it can call onReleaseCompleted. mOem is not
     * cleared, so calls made after release still reach the same OEM.
     */
    public void release() {
        LogUtil.d("VPlay--->release--->");
        if (mOem != null) {
            mOem.release(mSdkListener);
        }
    }


    /**
     *
     * @param viewGroup 视频广告加载到此viewGroup中播放
     * @param listener    播放完成后的回调
     * @return  false----广告未播放
     *          true-----广告开始播放
     */
    public boolean showApkStartAd(ViewGroup viewGroup,IAdStartupListener listener) {
        // A false return from the no-OEM path means the listener is never called. The caller must
        // continue startup itself instead of waiting for the callback.
        LogUtil.d("VPlay--->showApkStartAd--->");
        if (mOem != null) {
            return mOem.showApkStartAd(viewGroup,listener);
        }
        return false;


    }



   //ApkUpgrade


    /**
     * 检测升级
     */
    public void checkVersion(Context context,String versionTypeID, String oemID,AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack listener) {
        // The version check result arrives only through the callback. Without an OEM, the callback
        // is never invoked, so callers should not block on it.
        LogUtil.d("VPlay--->checkVersion--->");
        if (mOem != null) {
            mOem.checkVersion(context,versionTypeID,oemID,listener);
        }
    }



    /**
     * 开始下载
     */
    public void startDownload(String downloadUrl,String filePath, final UpdateInfo info, final FileDownLoaderListener listener) {
        // info and listener are handed to the OEM as they are. With no OEM, no download starts and
        // the listener hears nothing.
        LogUtil.d("VPlay--->startDownload--->");
        if (mOem != null) {
            mOem.startDownload(downloadUrl,filePath,info,listener);
        }

    }

    /**
     * Returns the OEM's ad list for this movie type and resolution, or null when there is no OEM.
     */
    public List<String> getEpgPlayAdList(MovieType movieType, Resolution resolution) {
        LogUtil.d("VPlay--->getEpgPlayAdList--->");
        if (mOem != null) {
            return mOem.getEpgPlayAdList(movieType,resolution);
        }
        return null;
    }
    /**
     * Returns the OEM's ad position for the given ad type, or null when there is no OEM.
     */
    public AdPos getAdInfo(AdType type) {
        LogUtil.d("VPlay--->getAdInfo--->");
        if (mOem != null) {
            return mOem.getAdInfo(type);
        }
        return null;
    }

}
