/*
 * Declares every operation that can be forwarded to a vendor implementation: start-up and release,
 * the auth and proxy helpers, catalogue browsing and search, details and series, play URLs with or
 * without ads, orders, products, recharge and QR images, live channel guides, version check and
 * update download, and the ad start-up and report calls. Results come back as the shared epg and
 * tv model types, so callers handle them the same way whichever implementation was chosen.
 */
package com.vo.sdk.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.ap.IProxy;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.TodayProgramInfo;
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
import com.vo.sdk.VPlay;
import com.vo.sdk.base.AdType;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.base.UserOrderInfo;

import java.util.List;

/**
 * 一种 OEM 的 SDK 实现，由 OemFactory 按 mirono.properties 的 oemType 选出，VPlay 的调用都转到这里。
 */
public interface IOem {
    void initApp(Context context);

    /**
     * Both start-up forms take the listener and the app and SDK version strings; only the Sync
     * form also returns a boolean.
     */
    void initSDKInfo(Context context, VPlay.SDKListener sdkListener, String apkVersion, String sdkVersion);

    boolean initSDKInfoSync(Context context, VPlay.SDKListener sdkListener, String apkVersion, String sdkVersion);

    void release(VPlay.SDKListener sdkListener);

    /**
     * ConfigAuth and ConfigProxy in com.vo.sdk.base implement the returned IAuth and IProxy types,
     * starting the helper process and reporting its port.
     */
    IAuth getAuth();

    IProxy getProxy();

    User getUser();

    String getEntryUrl();

    UrlList getUrlList();

    List<FilmClass> getMainNavigation();

    List<FilmClass> getNavigationByFilmClass(FilmClass filmClass);

    /**
     * Paged queries take a page index and a page size and return a FilmAndPageInfo; search also
     * takes the keyword and a SearchManager.SearchType.
     */
    FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass, int pageIndex, int pageSize);

    FilmAndPageInfo search(String keyword, int pageIndex, int pageSize, SearchManager.SearchType type);

    List<Film> getRecommendMovies();

    List<Film> getRelatedMovies(String sourceUrl, int count);

    /**
     * A detail can be fetched from a Film, from a source URL or from a mid.
     */
    Detail getDetail(Film film);

    Detail getDetail(String sourceUrl);

    Detail getDetailFromMid(String mid);

    Content getContent(Detail detail, String scope);

    FilmAndPageInfo getSeriesByDetail(Detail detail, int pageIndex, int pageSize);

    OrderListInfo getUserOrderList();

    ConsumeListInfo getConsumeListInfo();

    GetOrderResult createFilmOrderNo(String mid, String sid, String fid, String pid, String mType, String payRole,
            String dataKey);

    OrderResult order(Product product);

    /**
     * Two overloads: one picks the play URL by mid and index, the other by mid, sid, fid and pid
     * together with a play type and a download URL.
     */
    String getPlayUrl(String mid, String index);

    String getPlayUrl(String mid, String sid, String fid, String pid, String playType, String downUrl);

    String getLivePlayUrl(String channelID, String code);

    /**
     * Takes the same identifiers as the longer getPlayUrl plus mType and fromFlag, and returns the
     * URL with its ad positions, status and description in one PlayUrlAdInfo.
     */
    PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid, String pid, String playType, String downUrl,
            String mType, String fromFlag);

    PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype);

    /**
     * MovieType and Resolution become their request codes through toString; for example, FILM with
     * HD gives "0" and "2".
     */
    List<String> getEpgPlayAdList(MovieType movieType, Resolution resolution);

    String getProductQRImageUrl(String productNo, String totalPrice, String userName, String orderMsg);

    ProductListInfo getUserProductList();

    UserOrderInfo getUserOrderInfo();

    boolean resetUser();

    List<String> getFilmListPrice(List<String> mids, List<String> mTypes);

    RechargeListInfo getRechargeListInfo();

    GetOrderResult createPorductOrderNo(String productNo, String orderType, String giveProductNo, String fromFlag);

    RechargeResult recharge(String cardno);

    String getRechargeQRImageUrl(String amount);

    ChannelProgramInfo getChannelProgramInfo(String path);

    TodayProgramInfo getTodayProgramInfo();

    void checkVersion(Context context, String versionCode, String appid,
            AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack callBack);

    void startDownload(String savePath, String saveFileName, UpdateInfo info, FileDownLoaderListener listener);

    boolean showApkStartAd(ViewGroup viewGroup, IAdStartupListener listener);

    void reportAdInfo(String reportvalue, int uv, String type, String reportUrl, String posid);

    /**
     * AdType has only APK_STARTUP, so this fetches the start-up ad position.
     */
    AdPos getAdInfo(AdType adType);
}
