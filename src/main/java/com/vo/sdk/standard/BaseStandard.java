package com.vo.sdk.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.vo.sdk.Config;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.BaseOem;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.base.UserOrderInfo;
import com.vo.sdk.report.ReportManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.OrderInfo;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.account.RechargeListInfo;
import com.mirono.epg.corelib.model.account.RechargeResult;
import com.mirono.epg.corelib.model.account.RechargeResultParser;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.tvutils.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Subclasses only have to supply getOrderFrom; every other BaseOem operation is implemented here
 * on top of the shared manager singletons.
 */
public abstract class BaseStandard extends BaseOem {

    /**
     * Both version strings go into fixed argument slots of AuthManager.getPlayUrl, in getPlayUrl
     * and getPlayUrlAndAd alike.
     */
    private static final String EPG_AUTH_INTERFACE_VERSION = "4.0";
    private static final String EPG_PLAY_URL_VERSION = "2.0";

    /**
     * Its value is sent as the order-source argument by createFilmOrderNo and
     * createPorductOrderNo.
     */
    public abstract String getOrderFrom();

    /**
     * The auth and proxy managers are initialised with the subclass's getAuth and getProxy before
     * super.initApp runs, so the base setup already sees both managers configured.
     */
    @Override
    public void initApp(Context application) {
        LogUtil.d("BaseStandard--->initApp");
        AuthManager.GetInstance().init(getAuth(), application, true);
        ProxyManager.GetInstance().init(getProxy(), application);
        super.initApp(application);
    }

    /**
     * Returns at once. The outcome reaches the caller only through sdkListener.onInitCompleted,
     * which fires on the worker thread.
     */
    @Override
    public void initSDKInfo(final Context context, final VPlay.SDKListener sdkListener, final String apkVersion, final String sdkVersion) {
        LogUtil.d("BaseStandard--->initSDKInfo");
        Thread thread = new Thread() {
            public void run() {
                doInit(context, sdkListener, apkVersion,
                        sdkVersion, 2);

            }
        };
        thread.start();
    }

    /**
     * Blocks the calling thread through the whole network start-up, so it should not be called
     * from the UI thread.
     */
    @Override
    public boolean initSDKInfoSync(Context context, VPlay.SDKListener sdkListener, String apkVersion,
            String sdkVersion) {
        LogUtil.d("BaseStandard--->initSDKInfoSync");
        return doInit(context, sdkListener, apkVersion,
                sdkVersion, 1);
    }

    /**
     * Runs a fixed chain of checks: auth start, proxy start, user present, user status, URL list
     * present, URL-list status, then ad registration. At the first failing check the listener, if
     * set, gets onInitCompleted(false) once and false is returned; later steps are not attempted.
     */
    private boolean doInit(Context context, VPlay.SDKListener sdkListener, String apkVersion,
            String sdkVersion, int controlCode) {
        boolean returnValue = true;
        String versionCodeInShare = LocalManager.GetInstance().getLocal("SDK_VERSION", "");
        LogUtil.d("BaseStandard--->versionCodeInShare--->" + versionCodeInShare + "----"
                + "SDK_VERSION--->" + sdkVersion);
        // When the stored SDK version differs from the one passed in (case ignored), both services
        // are stopped and their files deleted before auth starts, so data kept by a different SDK
        // version is not reused. The new version is then stored, so this cleanup runs only on a
        // change.
        if (!versionCodeInShare.equalsIgnoreCase(sdkVersion)) {
            AuthManager.GetInstance().exitAuth();
            AuthManager.GetInstance().deleteAuthFiles();
            ProxyManager.GetInstance().exitProxy();
            ProxyManager.GetInstance().deleteProxyFiles();
            LocalManager.GetInstance().saveLocal("SDK_VERSION", sdkVersion);
        }

        // The proxy is started only after auth succeeds; a failed auth start never leaves a
        // running proxy behind from this call.
        if (!AuthManager.GetInstance().startAuth()) {
            if (sdkListener != null) {
                LogUtil.d("BaseStandard--->initSDKInfo-->startauth-->return "
                        + "false-->");
                sdkListener.onInitCompleted(false);
            }
            returnValue = false;
            return returnValue;
        }
        if (!ProxyManager.GetInstance().startProxy()) {
            if (sdkListener != null) {
                LogUtil.d("BaseStandard--->initSDKInfo-->startProxy-->return "
                        + "false-->");
                sdkListener.onInitCompleted(false);
            }
            returnValue = false;
            return returnValue;
        }
        User user = AuthManager.GetInstance().getUser();
        if (user == null) {
            if (sdkListener != null) {
                LogUtil.d("BaseStandard--->initSDKInfo-->user == null"
                        + "-->return false-->");
                sdkListener.onInitCompleted(false);
            }
            returnValue = false;
            return returnValue;
        }
        // Only a user status of exactly "0" passes; any other value, including null, ends
        // initialisation.
        if (!"0".equals(user.getStatus())) {
            if (sdkListener != null) {
                LogUtil.d("BaseStandard--->initSDKInfo-->user.getStatus()"
                        + "-->return false -->status--->" + user.getStatus());
                sdkListener.onInitCompleted(false);
            }
            returnValue = false;
            return returnValue;
        }

        UrlList urllist = AuthManager.GetInstance().getUrlList();
        if (urllist == null) {
            if (sdkListener != null) {
                LogUtil.d("BaseStandard--->initSDKInfo-->AuthManager.GetInstance()"
                        + ".getUrlList()-->null---->return false -->");
                sdkListener.onInitCompleted(false);
            }
            returnValue = false;
            return returnValue;
        }
        // A URL-list status of "0", "1" or null is accepted. For example "2" fails, while null
        // passes because the null check short-circuits the condition.
        if (!"0".equals(urllist.getStatus()) && urllist.getStatus() != null && !"1".equals(urllist.getStatus())) {
            if (sdkListener != null) {
                LogUtil.d("BaseStandard--->initSDKInfo-->AuthManager.GetInstance()"
                        + ".getUrlList()--->status error-->return false -->status-->"
                        + urllist.getStatus());
                sdkListener.onInitCompleted(false);
            }
            returnValue = false;
            return returnValue;
        }
        // The ad SDK needs the auth port before register. The listener receives the register
        // result itself, and the start-up ad is refreshed only when registration succeeded.
        VAdSDK.getInstance().setAuthPort(AuthManager.GetInstance().getAuthPort());
        boolean returnvalue = VAdSDK.getInstance().register(Config.GetInstance().getApkid());
        if (sdkListener != null) {
            LogUtil.d("BaseStandard--->initSDKInfo-->register ad-->return -->"
                    + returnvalue);
            sdkListener.onInitCompleted(returnvalue);
        }
        if (returnvalue) {
            VAdSDK.getInstance().updateApkStartAd(context);
        }
        // Terminal info is reported whether or not ad registration succeeded, but never when an
        // earlier check returned.
        ReportManager.GetInstance().reportTerminalInfo(context, apkVersion, sdkVersion);
        return returnvalue;
    }

    @Override
    public void release(final VPlay.SDKListener sdkListener) {
        // Shuts down in the reverse order of start-up (ads, statistics, proxy, auth) on a
        // background thread. onReleaseCompleted is called only after all four return.
        Thread thread = new Thread() {
            public void run() {
                VAdSDK.getInstance().release();
                com.mirono.statistics.report.ReportManager.getInstance().release();
                ProxyManager.GetInstance().exitProxy();
                AuthManager.GetInstance().exitAuth();
                if (sdkListener != null) {
                    sdkListener.onReleaseCompleted();
                }
            }

        };
        thread.start();
    }

    @Override
    public List<Film> getRecommendMovies() {
        return MovieManager.GetInstance().getRecommendMovies();
    }

    @Override
    public List<FilmClass> getMainNavigation() {
        // Returns null rather than an empty list when the category request yields nothing.
        FilmClassInfo filmClassInfo = NavigationManager.GetInstance().getMainCategoryList();
        List<FilmClass> filelist = null;
        if (filmClassInfo != null) {
            filelist = filmClassInfo.getFilmList();
        }
        return filelist;
    }

    @Override
    public List<FilmClass> getNavigationByFilmClass(FilmClass filmClass) {
        // A null filmClass, or a failed request for its sub-categories, gives null.
        List<FilmClass> filelist = null;
        if (filmClass != null) {
            String channelCode = filmClass.getChannelCode();
            String url = filmClass.getFilmClassUrl();
            LogUtil.d("VPlay--->getNavigationByFilmClass--->channelCode"
                    + "-->" + channelCode);
            LogUtil.d("VPlay--->getNavigationByFilmClass--->url-->" + url);
            FilmClassInfo filmClassInfo = NavigationManager.GetInstance().getCategoryListByUrl(
                    channelCode, url);
            if (filmClassInfo != null) {
                filelist = filmClassInfo.getFilmList();
            }
        }
        return filelist;
    }

    @Override
    public FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass, int pageIndex,
            int pageSize) {
        // The film class supplies both the channel code and the URL the page is fetched from. The
        // page index and size are passed through unchanged.
        FilmAndPageInfo filmAndPageInfo = null;
        if (filmClass != null) {
            String channelCode = filmClass.getChannelCode();
            String url = filmClass.getFilmClassUrl();
            LogUtil.d("VPlay--->getMoviesByFilmClass--->channelCode"
                    + "-->" + channelCode);
            LogUtil.d("VPlay--->getMoviesByFilmClass--->url-->" + url);
            filmAndPageInfo = MovieManager.GetInstance().getMovies(
                    channelCode, url, pageIndex, pageSize);
        }
        return filmAndPageInfo;
    }

    @Override
    public Detail getDetail(Film film) {
        // Looks the detail up by the film's source URL, so it is the same as
        // getDetail(film.getSourceUrl()) apart from the null check.
        Detail detail = null;
        if (film != null) {
            String url = film.getSourceUrl();
            LogUtil.d("VPlay--->getDetail--->url-->" + url);
            detail = MovieManager.GetInstance().getDetailFromSrcUrl(url);
        }
        return detail;
    }

    @Override
    public Detail getDetail(String sourceUrl) {
        Detail detail = MovieManager.GetInstance().getDetailFromSrcUrl(sourceUrl);
        return detail;
    }

    @Override
    public Detail getDetailFromMid(String mid) {
        Detail detail = MovieManager.GetInstance().getDetailFromMid(mid);
        return detail;
    }

    @Override
    public Content getContent(Detail detail, String mType) {
        // Yields null unless both the ContentInfo and its Content exist. The wrapper's status is
        // copied onto the content because callers only receive the Content.
        Content content = null;
        if (detail != null) {
            String url = detail.getContentUrl();
            LogUtil.d("VPlay--->getContent--->url-->" + url);
            ContentInfo contentInfo = MovieManager.GetInstance().getContentInfo(url, mType);
            if (contentInfo != null && contentInfo.getContent() != null) {
                content = contentInfo.getContent();
                // the status comes with the content set ("1" = found, as for Detail)
                content.setStatus(contentInfo.getStatus());
            }
        }
        return content;
    }

    @Override
    public PlayInfo getPlayInfo(String mid, String sid, String PID, String FID) {
        // The last two PlayManager arguments are always null here.
        PlayInfo playInfo = PlayManager.GetInstance().getPlayInfo(
                mid, sid, PID, FID, null, null);
        return playInfo;
    }

    @Override
    public String getPlayUrl(String mid, String sid, String fid, String pid, String playtype,
            String downurl) {
        LogUtil.d("VPlay--->getPlayUrl--->mid-->" + mid);
        LogUtil.d("VPlay--->getPlayUrl--->sid-->" + sid);
        LogUtil.d("VPlay--->getPlayUrl--->fid-->" + fid);
        LogUtil.d("VPlay--->getPlayUrl--->pid-->" + pid);
        LogUtil.d("VPlay--->getPlayUrl--->playtype-->" + playtype);
        LogUtil.d("VPlay--->getPlayUrl--->downUrl-->" + downurl);
        // Only the identifying fields and the two version constants are filled in; every other
        // slot of AuthManager.getPlayUrl is null.
        Ad ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid, playtype, downurl,
                null, null, null, null, null, null, null, null, null, null, null, EPG_PLAY_URL_VERSION,
                EPG_AUTH_INTERFACE_VERSION, null, null, null, null, null, null, null, null, null);
        String playUrl = null;
        if (ad != null) {
            if (TextUtils.isEmpty(ad.getPlayUrl()) || ad.getPlayUrl().startsWith("http")) {
                playUrl = ad.getPlayUrl();
            } else {
                // non-http urls are played through the local proxy
                playUrl = "http://127.0.0.1:" + ProxyManager.GetInstance().getProxyPort() + "/"
                        + "play?url='"
                        + ad.getPlayUrl() + "'&authport=" + AuthManager.GetInstance().getAuthPort();
            }
        }

        return playUrl;
    }

    @Override
    public GetOrderResult createFilmOrderNo(String mid, String sid, String fid, String pid,
            String mType, String payRole, String dataKey) {
        // The order source always comes from the subclass; callers cannot choose it.
        String orderFrom = getOrderFrom();
        GetOrderResult getOrderResult = AccountManager.GetInstance().getFilmOrderNo(
                mid, sid, fid, pid, mType, orderFrom, payRole, dataKey, null);
        return getOrderResult;
    }

    @Override
    public GetOrderResult createPorductOrderNo(String productNo, String orderType,
            String giveProductNo, String fromFlag) {
        String orderFrom = getOrderFrom();
        GetOrderResult getOrderResult = AccountManager.GetInstance()
                .getProductOrderNo(productNo, orderType, giveProductNo, fromFlag,
                        orderFrom);
        return getOrderResult;
    }

    @Override
    public UserOrderInfo getUserOrderInfo() {
        // Makes two independent account requests and builds a result only if both return objects.
        // Status and description come from the product list alone; products and the order
        // description are filled in only when that status is "0".
        UserOrderInfo result = null;
        ProductListInfo productListInfo = AccountManager.GetInstance().getUserProduct();
        OrderListInfo orderListInfo = AccountManager.GetInstance().getOrderInfo();
        if (productListInfo != null && orderListInfo != null) {
            result = new UserOrderInfo();
            result.setStatus(productListInfo.getStatus());
            result.setResultDesc(productListInfo.getResultdesc());
            if ("0".equals(productListInfo.getStatus())) {
                result.setProductList(productListInfo.getProductList());
                List<OrderInfo> orderList = orderListInfo.getOrderList();
                String orderDescription;
                // The order names are joined with commas and the last comma is cut: orders "A" and
                // "B" give "您已订购A,B,", trimmed to "您已订购A,B", then "服务" is appended. With no orders
                // a fixed sentence is used instead.
                if (orderList != null && orderList.size() > 0) {
                    StringBuffer sBuffer = new StringBuffer();
                    sBuffer.append("您已订购");
                    for (int i = 0; i < orderList.size(); i++) {
                        sBuffer.append(orderList.get(i).getName());
                        sBuffer.append(",");
                    }
                    String temp = sBuffer.toString();
                    orderDescription = temp.substring(0, temp.lastIndexOf(","));
                    result.setOrderDescription(orderDescription + "服务");
                } else {
                    orderDescription = "您还未订购任何服务";
                    result.setOrderDescription(orderDescription);
                }
            }
        }
        return result;
    }

    @Override
    public ConsumeListInfo getConsumeListInfo() {
        return AccountManager.GetInstance().getConsumeInfo();
    }

    @Override
    public RechargeResult recharge(String cardno) {
        // Any exception while fetching or parsing the recharge response is logged and turned into
        // a null result, so callers must treat null as failure.
        String rechargeUrl = getRechargeUrl(cardno);
        RechargeResultParser rechargeResultParser = new RechargeResultParser();
        RechargeResult rechargeResult = null;
        try {
            rechargeResultParser.setUrl(rechargeUrl);
            rechargeResult = rechargeResultParser.getResult();
        } catch (Exception e) {
            LogUtil.d("BaseStandard-->recharge----->Exception");
        }
        return rechargeResult;
    }

    @Override
    public RechargeListInfo getRechargeListInfo() {
        return AccountManager.GetInstance().getRechargeInfo();
    }

    /**
     * Adds the recharge action type, the card number as given and the fixed order-source parameter
     * to the common account URL.
     */
    private String getRechargeUrl(String cardno) {
        String url = getCommonAccountUrl() + "&actiontype=2" + "&cardno=" + cardno + "&orderfrom"
                + "=15";
        LogUtil.d("BaseStandard--->getRechargeUrl--------->" + url);
        return url;
    }

    /**
     * Dereferences the URL list from AuthManager at once, so it needs a URL list from an earlier
     * successful initialisation. Each call adds the current date-time and a fresh sequence number.
     */
    private String getCommonAccountUrl() {
        UrlList urllist = AuthManager.GetInstance().getUrlList();
        String url = urllist.getAccount() + "&responseformat=xml" + "&datetime=" + DateUtil
                .getDateTime()
                + "&sequenceno=" + getSequenceNo();
        LogUtil.d("BaseStandard--->getCommonUrl--------->" + url);
        return url;
    }

    /**
     * Builds the prefix, an underscore, the year padded to width 4, then hour, minute and second
     * as two zero-padded digits each, and milliseconds as seven zero-padded digits. Calendar.HOUR
     * is the 12-hour field (0–11). For example hour 3, minute 5, second 9 and 42 ms end in
     * "030509" followed by "0000042".
     */
    @SuppressLint("DefaultLocale")
    private String getSequenceNo() {
        long nowtime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowtime);
        int year = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int milliSecond = calendar.get(Calendar.MILLISECOND);
        String devicelist = "10000101";
        return String.format("%s_%4d%02d%02d%02d%07d", devicelist, year, hour, minute, second,
                milliSecond);
    }

    @Override
    public PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid, String pid,
            String playType, String downUrl, String mType, String fromFlag) {
        LogUtil.d("getPlayUrlAndAd-->mid-->" + mid);
        LogUtil.d("getPlayUrlAndAd-->sid-->" + sid);
        LogUtil.d("getPlayUrlAndAd-->fid-->" + fid);
        LogUtil.d("getPlayUrlAndAd-->pid-->" + pid);
        LogUtil.d("getPlayUrlAndAd-->playtype-->" + playType);
        LogUtil.d("getPlayUrlAndAd-->downUrl-->" + downUrl);
        LogUtil.d("getPlayUrlAndAd-->mtype-->" + mType);
        // The ad version and the EPG ad request URL from VAdSDK are sent with the play request, so
        // a single auth call returns both the play address and the ad XML.
        String adVersion = VAdSDK.getInstance().getAdVersion();
        LogUtil.d("getPlayUrlAndAd-->adversion-->" + adVersion);

        String adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid, fid, "", mType);
        LogUtil.d("getPlayUrlAndAd-->adurl-->" + adurl);
        Ad ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid, playType, downUrl, mType,
                null, null, null, null, null, null,
                null, adVersion, null, adurl, EPG_PLAY_URL_VERSION, EPG_AUTH_INTERFACE_VERSION, "",
                "", "",
                "", "", "", "", fromFlag, "");
        // A result object is created only for a non-null Ad. Status and description are copied
        // even when the play URL is empty, so callers can read why no URL came back.
        if (ad == null) {
            return null;
        }
        PlayUrlAdInfo result = new PlayUrlAdInfo();
        result.setStatus(ad.getStatus());
        result.setResultDesc(ad.getResultDesc());
        String playurl = null;
        if (TextUtils.isEmpty(ad.getPlayUrl()) || ad.getPlayUrl().startsWith("http")) {
            playurl = ad.getPlayUrl();
        } else {
            playurl = "http://127.0.0.1:" + ProxyManager.GetInstance().getProxyPort() + "/" + "play"
                    + "?url='" + ad.getPlayUrl() + "'&authport=" + AuthManager.GetInstance()
                    .getAuthPort();
        }
        result.setPlayUrl(playurl);
        // The ad positions are parsed from the Ad's XML by the ad SDK and returned next to the
        // play URL.
        List<AdPos> adPoses = VAdSDK.getInstance().getAdInfos(ad.getAdxml());
        result.setAdPosList(adPoses);
        return result;
    }

    @Override
    public FilmAndPageInfo search(String keyWord, int page, int pageSize,
            SearchManager.SearchType searchType) {
        // The fifth search argument is always an empty string here.
        FilmAndPageInfo filmAndPageInfo = SearchManager.GetInstance().search(keyWord, page,
                pageSize, searchType, "");
        return filmAndPageInfo;
    }

    @Override
    public List<Film> getRelatedMovies(String sourceUrl, int topN) {
        return SearchManager.GetInstance().getRelatedMovies(sourceUrl, topN);
    }

    @Override
    public ProductListInfo getUserProductList() {
        return AccountManager.GetInstance().getUserProduct();
    }

    @Override
    public OrderListInfo getUserOrderList() {
        return AccountManager.GetInstance().getOrderInfo();
    }

    @Override
    public String getProductQRImageUrl(String productNo, String totalPrice, String userName,
            String orderMsg) {
        // The mobile order URL is first built from the product and price data, then shortened. The
        // short link is what is returned, despite the local variable's name.
        String rawOrderUrl = AccountManager.GetInstance().getMobileOrderUrl(productNo, totalPrice,
                userName, orderMsg);
        String orderNo = AccountManager.GetInstance().getShortLink(rawOrderUrl);
        return orderNo;
    }

    @Override
    public OrderResult order(Product product) {
        return AccountManager.GetInstance().order(product);
    }

    @Override
    public String getRechargeQRImageUrl(String amount) {
        return AccountManager.GetInstance().getMobilRechargeUrl(amount);
    }

    @Override
    public List<String> getFilmListPrice(List<String> mids, List<String> mTypes) {
        // Pairs mids.get(i) with mTypes.get(i) for each index of mids, so mTypes needs at least as
        // many entries as mids. When either list is null or empty, no request is made and null is
        // returned.
        List<String> prices = null;
        if (mids != null && mids.size() > 0 && mTypes != null && mTypes.size() > 0) {
            List<Film> films = new ArrayList<Film>();
            for (int i = 0; i < mids.size(); i++) {
                Film film = new Film();
                film.setMid(mids.get(i));
                film.setMType(mTypes.get(i));
                films.add(film);
            }
            prices = MovieManager.GetInstance().getMoviesListForPrice(films);
        }
        return prices;
    }

    @Override
    public List<String> getEpgPlayAdList(MovieType movieType, Resolution resolution) {
        // Makes up to two attempts against the auth server with a request that carries the EPG ad
        // URL for this movie type and resolution. The list is returned only once it holds the
        // sources of a matching ad position; if neither attempt finds one, null is returned.
        List<String> adPlayUrlList = new ArrayList<String>();
        String epgAdRequestUrl = VAdSDK.getInstance().getEpgAdRequestUrl("", "", "",
                movieType.toString());
        String formatAuthPlayUrl = formatAuthPlayUrl(movieType.toString(),
                resolution.toString(), epgAdRequestUrl);
        for (int i = 0; i < 2; i++) {
            StringBuffer buffer = new StringBuffer();
            // The buffer is new for each attempt, so a failed or partial response is never mixed
            // with the next one.
            if (NetUtil.connectServer(formatAuthPlayUrl, buffer, 1, 6)) {
                String adResponse = buffer.toString();
                LogUtil.d("getPlayUrl---" + i + "-->" + adResponse);
                List<AdPos> adInfos = VAdSDK.getInstance().getAdInfos(adResponse);
                if (adInfos != null && adInfos.size() > 0) {
                    for (int j = 0; j < adInfos.size(); j++) {
                        // Only the position with id VAdType.AD_PLAY_D_TVC_START counts, and only
                        // if it has at least one media entry. The first such position ends the
                        // search, and later positions are ignored.
                        if (VAdType.AD_PLAY_D_TVC_START.equals(
                                adInfos.get(j).id)) {
                            List<MediaInfo> mediaInfoList = adInfos.get(j).mediaInfoList;
                            if (mediaInfoList != null && mediaInfoList.size() > 0) {
                                for (MediaInfo mediaInfo : mediaInfoList) {
                                    adPlayUrlList.add(mediaInfo.getSource());
                                }
                                return adPlayUrlList;
                            }
                        }
                    }
                }
                // After a response without a usable ad position, the method waits 200 ms before
                // the next attempt; this wait also happens after the final attempt.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // connection failed: re-authenticate before the next attempt
                LogUtil.d("getPlayUrl----->null");
                AuthManager.GetInstance().startAuth();
                AuthManager.GetInstance().getUser();
                AuthManager.GetInstance().getUrlList();
            }
        }
        return null;
    }

    @Override
    public String getLivePlayUrl(String channelID, String code) {
        // Channel and code are joined with an underscore and URL-encoded as one value: channel "5"
        // and code "hd" give "5_hd". If encoding throws, the parameter stays empty.
        String exParams = "";
        try {
            exParams = URLEncoder.encode(channelID + "_" + code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Ad ad = AuthManager.GetInstance().getPlayUrl("1", "1", exParams, "1", "1000", "", "", "",
                "", "", "", "",
                "", "", "", "", "", "", "");
        // A null Ad or an empty play URL gives null. Otherwise an http URL is returned as is, and
        // anything else is wrapped for the local proxy the same way as in getPlayUrl.
        if (ad == null || TextUtils.isEmpty(ad.getPlayUrl())) {
            return null;
        }
        String url = ad.getPlayUrl();
        return url.startsWith("http") ? url
                : "http://127.0.0.1:" + ProxyManager.GetInstance().getProxyPort() + "/" + "play"
                        + "?url='" + url + "'&authport=" + AuthManager.GetInstance().getAuthPort();
    }

    /**
     * Writes the movie type, clarity and ad URL into the JSON by plain string joining, with no
     * escaping. The JSON is placed inside <req><data>…</data></req> after the auth server's /query
     * path, and "&token=" stays last so the token can be appended.
     */
    private String formatAuthPlayUrl(String filmType, String bitratetype, String adurl) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{\"action\":\"playauthMagic\",")
                .append("\"mtype\":\"" + filmType + "\",")
                .append("\"clarity\":\"" + bitratetype + "\",")
                .append("\"adurl\":\"" + adurl + "\"}");
        String format = "%s/query?reqinfo=<req><data>%s</data></req>&token=";
        String connectServerUrl = String.format(format, AuthManager.GetInstance().getAuthServer(),
                stringBuffer.toString());
        // The token is added only when a BaseApplication instance exists; otherwise the URL ends
        // with an empty token parameter.
        if (BaseApplication.GetInstance() != null) {
            LogUtil.d("formatAuthPlayUrl--md5----->getTokenWithPort-->" + AuthManager.GetInstance()
                    .getAuthPort());
            int port = 0;
            try {
                // A missing or non-numeric auth port becomes 0 before it is passed to
                // getTokenWithPort.
                port = Integer.parseInt(AuthManager.GetInstance().getAuthPort());
            } catch (Exception e) {
                port = 0;
            }
            connectServerUrl += BaseApplication.GetInstance().getTokenWithPort(port);
        }
        LogUtil.d("formatAuthPlayUrl--authUrl----->" + connectServerUrl);
        return connectServerUrl;
    }

    @Override
    public FilmAndPageInfo getSeriesByDetail(Detail detail, int pageIndex, int pageSize) {
        // Unlike getContent, detail is dereferenced without a null check, so callers must pass a
        // non-null Detail.
        return MovieManager.GetInstance()
                .getFilmsOfTopic(detail.getContentUrl(), pageIndex, pageSize);
    }

}
