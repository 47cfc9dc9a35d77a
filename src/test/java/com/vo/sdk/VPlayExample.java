/*
 * Walks the playback SDK facade end to end as a printed example rather than a set of assertions. A
 * PortalStandIn built from a seed JSON file serves the portal, and ad, statistics/upgrade and
 * user-reset handlers are mounted on it as extra endpoints before MironoGLib.use makes the SDK
 * talk to it. The numbered sections run in a fixed order on the one VPlay instance, each relying
 * on what earlier ones left behind: start-up, play checks, catalogue, account, upgrade and ads,
 * then the OEM variants and the player, release, and finally SDKInstall. waitFor polls the main
 * looper for every asynchronous result.
 */
package com.vo.sdk;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.belsalio.stub.AdServerHandler;
import com.cylalor.tv.stub.PortalStandIn;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.OrderInfo;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.statistics.stub.StatisticsHandler;
import com.facebook.soloader.SoLoader;
import com.mirono.tvutils.BaseApplication;
import com.quabevik.sdk.ypsdk.SDKInstall;
import com.tianci.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter;
import com.vo.sdk.base.AdType;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.interfaces.IOem;
import com.vo.sdk.skyworth.ISkyPreviewListener;
import com.vo.sdk.skyworth.MironoSkyPlayer;
import com.vo.sdk.stub.UserResetHandler;
import com.vooleglib.MironoGLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Example: the playback SDK facade (VPlay, SDKInstall, the OEM variants) against the portal/auth stand-in
 * with the ad, statistics/upgrade and user-reset stand-ins mounted on it.
 * Run: mvn -q test -Dtest=VPlayExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VPlayExample {

    @Test
    public void run() throws Exception {
        // The path is relative to the working directory; the portal and the user-reset handler are
        // both built from this one file.
        File seed = new File("stubs/com/cylalor/tv/stub/portal-data.json");
        PortalStandIn portal = new PortalStandIn(seed);
        AdServerHandler ads = new AdServerHandler();
        StatisticsHandler stats = new StatisticsHandler(StatisticsHandler.SEED);
        UserResetHandler reset = new UserResetHandler(seed);
        portal.addEndpoint("adService", "/ad", ads);
        portal.addEndpoint("terminalInfoStat", "/stat", stats);
        portal.addEndpoint("upgradeCheck", "/upgrade", stats);
        portal.addEndpoint("userReset", "/Service.do", reset);
        MironoGLib.use(portal);
        // Test mode keeps SoLoader from loading native libraries, which are not available under
        // the JVM.
        SoLoader.setInTestMode();
        // the Skyworth reset host named in the code reaches the stand-in through this setting
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(portal.getPort()));
        final Context context = BaseApplication.getContext();
        VPlay vplay = VPlay.GetInstance();
        final List<String> events = new ArrayList<String>();
        // Collects init and release notices in arrival order; section 1 waits until both the sync
        // and the async start have reported, and the release line at the end waits for the third
        // notice.
        vplay.setSdkListener(new VPlay.SDKListener() {
            public void onInitCompleted(boolean isSuccess) {
                events.add("init " + isSuccess);
            }

            public void onReleaseCompleted() {
                events.add("released");
            }
        });

        p("== 1. start the SDK (mirono.properties oemType=" + readOem(context) + ")");
        // initApp comes first; every later VPlay call, including the sync start on the next line,
        // runs on the app it set up.
        vplay.initApp(context);
        p("  initSDKInfoSync: " + vplay.initSDKInfoSync(context, "1.0") + ", listener told: " + events);
        p("  auth daemon and proxy: user " + vplay.getUser().getUid() + ", entry " + vplay.getEntryUrl());
        vplay.initSDKInfo(context, "1.0");
        // The sync start already added one event, so a size of 2 means the asynchronous start has
        // reported as well.
        waitFor(() -> events.size() == 2);
        p("  initSDKInfo (async): listener told: " + events);

        p("\n== 2. play check and play URL");
        // The play check supplies the product id and type that getPlayUrl needs for the same film
        // and episode.
        PlayInfo free = vplay.getPlayInfo("M1002", "M1002F1", "1", "0");
        p("  free film M1002: play check " + free.getStatus() + ", product " + free.getCurrentProduct().getPid()
                + " -> play URL " + vplay.getPlayUrl("M1002", "1", "M1002F1", free.getCurrentProduct().getPid(),
                free.getCurrentProduct().getPtype(), ""));
        PlayInfo charged = vplay.getPlayInfo("M1001", "M1001F1", "1", "0");
        // The charged film has no paid order yet, so the combined call is expected to come back
        // with a refusal status and an empty URL, printed as returned.
        PlayUrlAdInfo refused = vplay.getPlayUrlAndAd("M1001", "1", "M1001F1", charged.getCurrentProduct().getPid(),
                charged.getCurrentProduct().getPtype(), "", "0", null);
        p("  charged film M1001: " + charged.getOrderDescription() + "; play URL refused: status "
                + refused.getStatus() + " " + refused.getResultDesc() + ", URL '" + refused.getPlayUrl() + "'");
        // Shorter overload with product P0 and type 0 given directly; the ad positions come back
        // with the URL.
        PlayUrlAdInfo withAd = vplay.getPlayUrlAndAd("M1002", "1", "M1002F1", "P0", "0", "", "0");
        p("  free film with its ads: " + withAd.getPlayUrl() + ", ad positions " + ids(withAd.getAdPosList()));
        p("  live channel vr1: " + vplay.getLivePlayUrl("vr1", "1"));
        p("  pre-roll ad media: " + vplay.getEpgPlayAdList(MovieType.FILM, Resolution.HD));

        p("\n== 3. catalogue");
        // The section indexes the navigation by position, so the seed must provide at least three
        // top-level classes.
        List<FilmClass> nav = vplay.getMainNavigation();
        p("  main navigation: " + classes(nav));
        p("  under " + nav.get(2).getFilmClassName() + ": " + classes(vplay.getNavigationByFilmClass(nav.get(2))));
        // Page 1 with page size 2 of the first class; the first film on it drives the detail,
        // content and source-URL lookups below.
        FilmAndPageInfo page = vplay.getMoviesByFilmClass(nav.get(0), 1, 2);
        p("  " + nav.get(0).getFilmClassName() + " page 1 of " + page.getPageCount() + ": " + names(page.getFilmList()));
        Detail detail = vplay.getDetail(page.getFilmList().get(0));
        Content content = vplay.getContent(detail, "1");
        p("  detail " + detail.getFilmName() + " (" + detail.getContentCount() + " episode), content fid "
                + content.getFid() + "; by source URL: " + vplay.getDetail(page.getFilmList().get(0).getSourceUrl()).getFilmName());
        // A series may come back without a film list; the print then shows none instead of calling
        // names on null.
        Detail series = vplay.getDetailFromMid("M1004");
        FilmAndPageInfo seriesPage = vplay.getSeriesByDetail(series, 1, 10);
        p("  series page of " + series.getFilmName() + ": " + (seriesPage.getFilmList() == null ? "none" : names(seriesPage.getFilmList())));
        p("  related to M1001: " + names(vplay.getRelatedMovies("M1001", 3)) + "; recommended: " + names(vplay.getRecommendMovies()));
        p("  search 'xk': " + names(vplay.search("xk", 1, 10, SearchManager.SearchType.JianPin).getFilmList()));
        p("  prices of M1001, M1002: " + vplay.getFilmListPrice(Arrays.asList("M1001", "M1002"), Arrays.asList("0", "0")));

        p("\n== 4. account");
        // products.get(2) below is the third product; VPlayTest relies on it being P2.
        List<Product> products = vplay.getUserProductList().getProductList();
        p("  products: " + products.size() + ", order info: " + vplay.getUserOrderInfo().getOrderDescription());
        GetOrderResult filmOrder = vplay.createFilmOrderNo("M1001", "1", "M1001F1", "P1", "0", "", "");
        p("  film order no: " + filmOrder.getOrderid() + " " + filmOrder.getMoney() + " fen, pay at " + filmOrder.getPayUrl());
        GetOrderResult productOrder = vplay.createPorductOrderNo("P2", "1", "", "");
        p("  product order no: " + productOrder.getOrderid() + "; QR links: " + vplay.getProductQRImageUrl("P2", "2000", "user", "VR")
                + ", " + vplay.getRechargeQRImageUrl("1000"));
        // At this point the balance cannot cover P2 and no card 1234 has been added, so both calls
        // are expected to print failure texts.
        p("  order P2 from the balance: " + vplay.order(products.get(2)).getResultDesc()
                + "; recharge card 1234: " + vplay.recharge("1234").getResultdesc());
        portal.addRechargeCard("8888", 1000);
        p("  (card 8888 issued) recharge 8888: " + vplay.recharge("8888").getResultdesc() + ", balance "
                + vplay.getRechargeListInfo().getBalance());
        portal.markPaid(filmOrder.getOrderid());
        p("  (payment of " + filmOrder.getOrderid() + " arrives) charged film M1001 now: "
                + vplay.getPlayUrl("M1001", "1", "M1001F1", "P1", "1", ""));
        // With a 5000 balance the second P2 order is expected to succeed, so the order list
        // printed next includes it.
        portal.setBalance(5000);
        p("  (balance 5000 fen) order P2: " + vplay.order(products.get(2)).getResultDesc());
        OrderListInfo orders = vplay.getUserOrderList();
        for (OrderInfo o : orders.getOrderList()) {
            p("  order list: " + o.getPid() + " " + o.getName() + " " + o.getFee() + " fen until " + o.getStoptime());
        }
        p("  consume list: " + vplay.getConsumeListInfo().getStatus() + ", recharge list balance "
                + vplay.getRechargeListInfo().getBalance());

        p("\n== 5. upgrade, start-up ad, ad report, terminal report");
        final UpdateInfo[] update = new UpdateInfo[1];
        // The upgrade check answers through a callback, so the result is parked in a one-element
        // array and polled by waitFor.
        vplay.checkVersion(context, "100", "rentarix", info -> update[0] = info);
        waitFor(() -> update[0] != null);
        p("  upgrade: " + update[0].getCurrentVersion() + " at " + update[0].getDownloadUrl());
        final String[] downloaded = new String[1];
        // Downloads the update into the cache dir as update.apk; the listener fills downloaded
        // with either the path and size or the failure reason, so the wait ends either way.
        vplay.startDownload(context.getCacheDir().getAbsolutePath(), "update.apk", update[0], new FileDownLoaderListener() {
            public void onDownloadStart(int fileSize) {
            }

            public void onDownloadProgress(int downloadedSize, int fileSize) {
            }

            public void onDownloadComplete(String filePath) {
                downloaded[0] = filePath + " (" + new File(filePath).length() + " bytes)";
            }

            public void onDownloadFailed(String reason) {
                downloaded[0] = "failed " + reason;
            }
        });
        waitFor(() -> downloaded[0] != null);
        p("  download: " + downloaded[0]);
        AdPos startup = vplay.getAdInfo(AdType.APK_STARTUP);
        FrameLayout root = new FrameLayout(context);
        // The start-up ad is shown into a detached FrameLayout; the printed value is
        // showApkStartAd's own result.
        p("  start-up ad " + startup.id + " shown: " + vplay.showApkStartAd(root, new IAdStartupListener() {
            public void onAdEnd() {
            }
        }));
        vplay.reportAdInfo("amid=2001&pos=12101010", 1, "0", portal.getBaseUrl()
                + "/ad/report?bigtype={bigtype}&uv=<uv>&type=<type>&starttime=<starttime>&sessionid=<sessionid>", "12");
        // Reporting runs in the background; the wait ends once the ad handler has stored at least
        // one report.
        waitFor(() -> !ads.reports().isEmpty());
        p("  ad reports received: " + ads.reports());
        // Prints every request the statistics/upgrade handler saw during the run, including the
        // upgrade check from above and any terminal reports.
        for (StatisticsHandler.Received r : stats.getReceived()) {
            p("  statistics/upgrade server received " + r.action + " -> " + r.reply);
        }

        p("\n== 6. OEM variants");
        // Each type name goes through OemFactory, is started with initApp and initSDKInfoSync,
        // then asked for navigation and today's programmes; a null programme result prints a dash.
        for (String type : new String[] { "Standard", "Kids", "Ad", "Live" }) {
            IOem oem = OemFactory.getOem(type);
            oem.initApp(context);
            p("  " + type + " (" + oem.getClass().getSimpleName() + "): init " + oem.initSDKInfoSync(context, null, "1.0", VPlay.SDK_VERSION)
                    + ", navigation " + classes(oem.getMainNavigation()) + ", today's programmes "
                    + (oem.getTodayProgramInfo() == null ? "-" : oem.getTodayProgramInfo().getChannelList().size() + " channels"));
        }
        // This variant's two-argument getPlayUrl needs only the film id and episode, without a
        // separate play check.
        IOem vr = OemFactory.getOem("VR");
        vr.initApp(context);
        vr.initSDKInfoSync(context, null, "1.0", VPlay.SDK_VERSION);
        p("  VR one-call play URL of M1002 episode 1: " + vr.getPlayUrl("M1002", "1"));
        IOem sky = OemFactory.getOem("Skyworth");
        sky.initApp(context);
        p("  Skyworth: init " + sky.initSDKInfoSync(context, null, "1.0", VPlay.SDK_VERSION) + ", reset user " + sky.resetUser()
                + " (resets at the server " + reset.resets(sky.getUser().getUid()) + ")");
        final List<String> playerEvents = new ArrayList<String>();
        // The player reports into one list through SkyPlayerEvents and the preview listener; start
        // is only called after at least two entries have arrived from loading.
        MironoSkyPlayer player = new MironoSkyPlayer();
        player.init(context, new AdUI(new FrameLayout(context)), new SkyPlayerEvents(playerEvents), new ISkyPreviewListener() {
            public void isPreview(boolean isPreview, int previewTime) {
                playerEvents.add("preview " + isPreview + " " + previewTime);
            }
        });
        player.loadMironoSrc("M1002", "1", "M1002F1", "", "0");
        waitFor(() -> playerEvents.size() >= 2);
        player.start(0);
        p("  MironoSkyPlayer: " + playerEvents + ", plays " + player.getLoadedUrl() + ", playing " + player.isPlaying());
        player.stop();
        player.release();

        // Release is confirmed through the listener registered at the start, so events ends with
        // released.
        vplay.release();
        waitFor(() -> events.contains("released"));
        p("  release: listener told " + events);

        p("\n== SDKInstall, the wrapper that starts the SDK and asks play URLs");
        // SDKInstall starts the SDK again after the release; the wait polls until VPlay reports a
        // user again.
        SDKInstall.init((Application) context);
        waitFor(() -> VPlay.GetInstance().getUser() != null);
        p("  SDKInstall.getPlayUrl(M1002): " + SDKInstall.getPlayUrl("M1002", "1", "M1002F1", "0"));
        Thread.sleep(1000); // SDKInstall's start goes on in the background
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        portal.stop();
    }

    /**
     * Initialises the shared Config from the context and returns the oemType it read; the class is
     * named in full because the imported Robolectric Config annotation takes the short name.
     */
    private static String readOem(Context context) {
        com.vo.sdk.Config.GetInstance().init(context);
        return com.vo.sdk.Config.GetInstance().getOemType();
    }

    /**
     * Minimal ad UI controller for the player: it only hands back the view it was given and
     * ignores every ad event, seek and exit call.
     */
    static class AdUI implements IAdPlayerUIController {
        private final ViewGroup view;

        AdUI(ViewGroup view) {
            this.view = view;
        }

        public ViewGroup getAdView() {
            return view;
        }

        public void onAdEvent(AdEvent adEvent) {
        }

        public void setCanSeek(boolean canSeek) {
        }

        public void setCanExit(boolean canExit) {
        }

        public void onMovieStart() {
        }

        public void onSeek(int position) {
        }

        public void onExit() {
        }
    }

    /**
     * Records player callbacks as strings in a caller-supplied list, namely prepared, init with
     * its result and errors, and ignores the rest; VPlayTest reuses it with its own list.
     */
    static class SkyPlayerEvents extends SkyAbstractPlayerListener {
        private final List<String> events;

        SkyPlayerEvents(List<String> events) {
            this.events = events;
        }

        public void onSeekComplete() {
        }

        public void onPrepared() {
            events.add("prepared");
        }

        public void onInitDone(boolean bSuccess) {
            events.add("init " + bSuccess);
        }

        public void onInfo(SkyPlayerParameter.SkyPlayerInfo infoStatus, String extendedInfo) {
        }

        public void onError(SkyPlayerParameter.SkyPlayerError errorStatus) {
            events.add("error " + errorStatus);
        }

        public void onCompletion() {
        }

        public void onBufferingUpdate(int percent) {
        }
    }

    /**
     * Reads the public id field of each ad position; the list must not be null.
     */
    private static String ids(List<AdPos> list) {
        List<String> ids = new ArrayList<String>();
        for (AdPos pos : list) {
            ids.add(pos.id);
        }
        return ids.toString();
    }

    /**
     * A null list prints as a dash instead of failing, which the OEM loop relies on.
     */
    private static String classes(List<FilmClass> list) {
        if (list == null) {
            return "-";
        }
        List<String> names = new ArrayList<String>();
        for (FilmClass c : list) {
            names.add(c.getFilmClassName());
        }
        return names.toString();
    }

    /**
     * Formats each film as its mid followed by its name; a null list throws here, so callers that
     * may get none check first, as the series line does.
     */
    private static String names(List<? extends Film> films) {
        List<String> names = new ArrayList<String>();
        for (Film f : films) {
            names.add(f.getMid() + " " + f.getFilmName());
        }
        return names.toString();
    }

    /**
     * Checks the condition up to 200 times, running pending main-looper tasks and sleeping 50 ms
     * between checks; after about 10 s it returns silently, so callers must check the result
     * themselves.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static void p(String line) {
        System.out.println(line);
    }
}
