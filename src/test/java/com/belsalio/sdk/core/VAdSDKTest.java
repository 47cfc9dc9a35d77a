/*
 * Exercises the VAdSDK object end to end against a local HTTP ad server, which AdTestHost starts
 * with an AdServerHandler behind it. Each test registers an app id and lets the SDK fetch or save
 * ad data. Several tests then call release and init to show that what register or an update stored
 * survives into the next start. setUp runs startSdk only after the server is up, because the
 * request URLs the tests check carry that server's port.
 */
package com.belsalio.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.controller.v30.AdController;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.stub.AdServerHandler;
import com.cylalor.tv.common.ap.AdParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VAdSDKTest {
    private AdServerHandler ads;
    private HttpServer server;
    private Application app;
    /**
     * Every step uses this same object, and tearDown releases it so the next test's startSdk
     * begins from a released SDK.
     */
    private final VAdSDK sdk = VAdSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        ads = new AdServerHandler();
        server = AdTestHost.startStandIn(ads);
        app = RuntimeEnvironment.getApplication();
        AdTestHost.startSdk(app, server);
    }

    @After
    public void tearDown() {
        sdk.release();
        server.stop(0);
    }

    @Test
    public void registerKeepsTheReportSettingsForTheNextStart() {
        // Before any register call no EPG request URL can be built, so null comes back.
        assertNull(sdk.getEpgAdRequestUrl("m1", "f1", "", "1"));
        // An app id the server does not know makes register return false.
        assertFalse(sdk.register("no-such-app"));
        assertTrue(sdk.register("rentarix-appstore"));

        // Release followed by init acts as the next app start, so the URL below has to come from
        // what register kept rather than from the released state.
        sdk.release();
        sdk.init(app);
        String url = sdk.getEpgAdRequestUrl("m1", "f1", "", "1");
        assertNotNull(url);
        // The URL points at this test's server port, and its adpos list is URL-encoded: %2C is a
        // comma and 17101010 comes first.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getAddress().getPort() + "/ad/adinf?adpos=17101010%2C"));
    }

    @Test
    public void adXmlInThePlayAnswerGivesThePositionsWithTheirMedia() {
        sdk.register("rentarix-appstore");
        // AdController.request fetches the ad XML from the built URL, and the XML is wrapped in
        // CDATA inside an <ad> play answer so AdParser reads it as one adxml value.
        String adXml = new AdController().request(sdk.getEpgAdRequestUrl("m1", "f1", "", "1"));
        AdParser parser = new AdParser("<ad><status>0</status><playurl>http://127.0.0.1/m.ts</playurl><adxml><![CDATA["
                + adXml + "]]></adxml></ad>");
        parser.parser();

        List<AdPos> positions = sdk.getAdInfos(parser.getAd().getAdxml());
        List<String> ids = new ArrayList<String>();
        for (AdPos pos : positions) {
            ids.add(pos.id);
        }
        assertEquals("[17101010, 17101110, 17101210, 17101310, 17101410, 17111010]", ids.toString());
        // Index 1 is id 17101110 and index 2 is 17101210 from the list above; the player
        // controller tests rely on the same 15 and 600 values.
        AdPos preRoll = positions.get(1);
        assertEquals("15", preRoll.allLength);
        assertEquals(2, preRoll.mediaInfoList.size());
        assertEquals("10", preRoll.mediaInfoList.get(0).getLength());
        assertEquals("2", preRoll.mediaInfoList.get(0).getSkiptype());
        assertEquals("600", positions.get(2).mediaInfoList.get(0).getStarttime());
    }

    @Test
    public void startUpAdSavedByUpdateShowsOnTheNextStartThenCallsTheListener() {
        RelativeLayout splash = new RelativeLayout(app);
        final List<String> ended = new ArrayList<String>();
        sdk.register("rentarix-appstore");
        // updateApkStartAd has saved nothing yet, so show returns false and does not call the
        // listener, which is why ended holds exactly one entry at the end.
        assertFalse(sdk.showApkStartAd(splash, () -> ended.add("end")));

        sdk.updateApkStartAd(app);
        sdk.release();
        sdk.init(app);
        assertTrue(sdk.showApkStartAd(splash, () -> ended.add("end")));
        assertEquals(1, splash.getChildCount());
        // Idling 4 s of virtual main-looper time lets the ad's timed removal run, which takes the
        // view out and fires the listener once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, splash.getChildCount());
        assertEquals("[end]", ended.toString());
    }

    @Test
    public void reportFillsTheTemplateAndReachesTheEndpoint() throws Exception {
        sdk.register("rentarix-appstore");
        // The template mixes {bigtype} with <uv>-style placeholders, and report fills both kinds
        // before the server records the query string.
        String template = "http://127.0.0.1:" + server.getAddress().getPort()
                + "/ad/report?bigtype={bigtype}&uv=<uv>&type=<type>&starttime=<starttime>&sessionid=<sessionid>";
        // The arguments trace to the expected query: 1 gives uv=1, "0" gives type=0, position
        // 17101110 gives bigtype=17, and "amid=42" is appended last.
        ReportManager.getInstance().report("amid=42", 1, "0", template, "17101110");

        // awaitReport waits because the report reaches the server asynchronously.
        assertTrue(AdTestHost.awaitReport(ads, "amid=42"));
        // starttime is only checked as 14 digits and sessionid as digits, because both change from
        // run to run.
        assertTrue(ads.reports().get(0), ads.reports().get(0).matches(
                "bigtype=17&uv=1&type=0&starttime=\\d{14}&sessionid=\\d+&amid=42"));
    }
}
