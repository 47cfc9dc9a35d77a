package com.vo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.belsalio.stub.AdServerHandler;
import com.cylalor.tv.stub.PortalStandIn;
import com.cylalor.tv.common.utils.LocalManager;
import com.facebook.soloader.SoLoader;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.statistics.stub.StatisticsHandler;
import com.mirono.tvutils.BaseApplication;
import com.vo.sdk.base.AdType;
import com.vo.sdk.interfaces.IOem;
import com.vo.sdk.skyworth.MironoSkyPlayer;
import com.vo.sdk.standard.Standard;
import com.vo.sdk.stub.UserResetHandler;
import com.vooleglib.MironoGLib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VPlayTest {
    private final File seed = new File("stubs/com/cylalor/tv/stub/portal-data.json");
    private PortalStandIn portal;
    private StatisticsHandler stats;
    private UserResetHandler reset;
    private Context context;
    /**
     * Fetched once per test object; setUp replaces its listener each time, so notices land in the
     * current test's told.
     */
    private final VPlay vplay = VPlay.GetInstance();
    /**
     * JUnit builds a new test object per method, so this list only ever holds the current test's
     * notices.
     */
    private final List<String> told = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        portal = new PortalStandIn(seed);
        stats = new StatisticsHandler(StatisticsHandler.SEED);
        reset = new UserResetHandler(seed);
        portal.addEndpoint("adService", "/ad", new AdServerHandler());
        portal.addEndpoint("terminalInfoStat", "/stat", stats);
        portal.addEndpoint("upgradeCheck", "/upgrade", stats);
        portal.addEndpoint("userReset", "/Service.do", reset);
        MironoGLib.use(portal);
        SoLoader.setInTestMode();
        context = BaseApplication.getContext();
        vplay.setSdkListener(new VPlay.SDKListener() {
            public void onInitCompleted(boolean isSuccess) {
                told.add("init " + isSuccess);
            }

            public void onReleaseCompleted() {
                told.add("released");
            }
        });
        vplay.initApp(context);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        portal.stop();
        MironoGLib.use(null); // later classes' app starts bring up their own daemon
    }

    @Test
    public void startAndRelease() throws Exception {
        assertTrue(vplay.initSDKInfoSync(context, "1.0"));
        // The uid is expected to come from the seed data; the reset test later counts resets for
        // the same uid.
        assertEquals("100000001", vplay.getUser().getUid());
        vplay.release();
        // Release reports asynchronously, so the test polls for the notice before comparing the
        // whole sequence.
        VPlayExample.waitFor(() -> told.contains("released"));
        assertEquals("[init true, released]", told.toString());
    }

    @Test
    public void startFailsWhenTheDaemonDoesNotAnswer() {
        portal.stop();
        assertFalse(vplay.initSDKInfoSync(context, "1.0"));
        assertEquals("[init false]", told.toString());
    }

    @Test
    public void anotherSdkVersionWipesTheDaemonFiles() throws Exception {
        // Creates mironoauth.conf in the files dir; with the stored SDK_VERSION equal to the
        // current one, start leaves the file in place.
        File conf = new File(context.getFilesDir(), "mironoauth.conf");
        conf.createNewFile();
        LocalManager.GetInstance().saveLocal("SDK_VERSION", VPlay.SDK_VERSION);
        vplay.initSDKInfoSync(context, "1.0");
        assertTrue(conf.exists());
        // A stored version that differs from VPlay.SDK_VERSION makes start delete the file and
        // store the current version again.
        LocalManager.GetInstance().saveLocal("SDK_VERSION", "1.9.0");
        vplay.initSDKInfoSync(context, "1.0");
        assertFalse(conf.exists());
        assertEquals(VPlay.SDK_VERSION, LocalManager.GetInstance().getLocal("SDK_VERSION", ""));
    }

    @Test
    public void kidsAskForChildrensContent() {
        // The Kids start-up is expected to add level=1 to the main category URL and the Standard
        // start afterwards to remove it, since both change the same NavigationManager.
        OemFactory.getOem("Kids").initApp(context);
        assertTrue(NavigationManager.GetInstance().getMainCategoryListUrl().endsWith("&level=1"));
        OemFactory.getOem("Standard").initApp(context);
        assertFalse(NavigationManager.GetInstance().getMainCategoryListUrl().contains("level="));
    }

    @Test
    public void chargedFilmPlaysOnlyOnceOrdered() {
        vplay.initSDKInfoSync(context, "1.0");
        // The free film's product from the play check yields a URL ending in its media path.
        PlayInfo free = vplay.getPlayInfo("M1002", "M1002F1", "1", "0");
        assertTrue(vplay.getPlayUrl("M1002", "1", "M1002F1", free.getCurrentProduct().getPid(),
                free.getCurrentProduct().getPtype(), "").endsWith("/media/M1002/M1002F1.mp4"));
        // Without an order the charged film's URL is empty, and the combined call reports status
        // 1.
        assertEquals("", vplay.getPlayUrl("M1001", "1", "M1001F1", "P1", "1", ""));
        assertEquals("1", vplay.getPlayUrlAndAd("M1001", "1", "M1001F1", "P1", "1", "", "0").getStatus());
        GetOrderResult order = vplay.createFilmOrderNo("M1001", "1", "M1001F1", "P1", "0", "", "");
        assertEquals("", vplay.getPlayUrl("M1001", "1", "M1001F1", "P1", "1", ""));
        portal.markPaid(order.getOrderid());
        assertTrue(vplay.getPlayUrl("M1001", "1", "M1001F1", "P1", "1", "").endsWith("/media/M1001/M1001F1.mp4"));
    }

    @Test
    public void catalogue() {
        vplay.initSDKInfoSync(context, "1.0");
        List<FilmClass> nav = vplay.getMainNavigation();
        assertEquals("专题", nav.get(2).getFilmClassName());
        // Page 2 with page size 2 holds the third and fourth films, so its first entry is expected
        // to be M1003.
        FilmAndPageInfo page = vplay.getMoviesByFilmClass(nav.get(0), 2, 2);
        assertEquals("M1003", page.getFilmList().get(0).getMid());
        assertEquals("极限过山车", vplay.getDetail(page.getFilmList().get(0)).getFilmName());
        assertEquals("1", vplay.getContent(vplay.getDetailFromMid("M1003"), "1").getStatus());
    }

    @Test
    public void productOrderNeedsBalance() {
        vplay.initSDKInfoSync(context, "1.0");
        Product monthly = vplay.getUserProductList().getProductList().get(2);
        // With no balance the order returns status 1 and the order description still says nothing
        // is ordered; after setBalance(5000) the same order returns 0 and shows up first in the
        // order list.
        assertEquals("1", vplay.order(monthly).getStatus());
        assertEquals("您还未订购任何服务", vplay.getUserOrderInfo().getOrderDescription());
        portal.setBalance(5000);
        assertEquals("0", vplay.order(monthly).getStatus());
        assertEquals("P2", vplay.getUserOrderList().getOrderList().get(0).getPid());
        assertEquals("您已订购VR包月服务", vplay.getUserOrderInfo().getOrderDescription());
    }

    @Test
    public void upgradeAdsAndTerminalReport() throws Exception {
        vplay.initSDKInfoSync(context, "1.0");
        final UpdateInfo[] update = new UpdateInfo[1];
        // Asks with current version 100; the upgrade handler is expected to offer 120.
        vplay.checkVersion(context, "100", "rentarix", info -> update[0] = info);
        VPlayExample.waitFor(() -> update[0] != null);
        assertEquals("120", update[0].getCurrentVersion());
        assertEquals("12101010", vplay.getAdInfo(AdType.APK_STARTUP).id);
        assertTrue(vplay.showApkStartAd(new FrameLayout(context), null));
        // The terminal report reaches the statistics handler as an AppinfoReport action in the
        // background; since waitFor never fails, the assertion after it does the checking.
        VPlayExample.waitFor(() -> terminalReported());
        assertTrue(terminalReported());
    }

    /**
     * Scans every request the statistics handler received for the AppinfoReport action.
     */
    private boolean terminalReported() {
        for (StatisticsHandler.Received r : stats.getReceived()) {
            if ("AppinfoReport".equals(r.action)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void oemVariants() throws Exception {
        // A type name that differs from the reset variant's only in letter case is expected to
        // give the Standard variant.
        assertTrue(OemFactory.getOem("skyworth") instanceof Standard);
        IOem vr = OemFactory.getOem("VR");
        vr.initApp(context);
        assertTrue(vr.initSDKInfoSync(context, null, "1.0", VPlay.SDK_VERSION));
        assertTrue(vr.getPlayUrl("M1002", "1").endsWith("/media/M1002/M1002F1.mp4"));
        // The charged film gives an empty URL through the VR call too, as no order has been paid
        // in this test.
        assertEquals("", vr.getPlayUrl("M1001", "1"));

        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(portal.getPort()));
        IOem sky = OemFactory.getOem("Skyworth");
        sky.initApp(context);
        sky.initSDKInfoSync(context, null, "1.0", VPlay.SDK_VERSION);
        assertTrue(sky.resetUser());
        // Exactly one reset is expected to be counted for the seed user.
        assertEquals(1, reset.resets("100000001"));
        MironoSkyPlayer player = new MironoSkyPlayer();
        final List<String> preview = new ArrayList<String>();
        player.init(context, new VPlayExample.AdUI(new FrameLayout(context)), new VPlayExample.SkyPlayerEvents(preview),
                (isPreview, time) -> preview.add("preview " + isPreview));
        player.loadMironoSrc("M1002", "1", "M1002F1", "", "0");
        VPlayExample.waitFor(() -> preview.contains("preview false"));
        assertNotNull(player.getLoadedUrl());
        player.stop();
        player.release();
    }
}
