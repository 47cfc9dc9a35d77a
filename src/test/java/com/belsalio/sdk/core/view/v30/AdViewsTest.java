/*
 * Robolectric tests for the ad SDK's views, run against a local HTTP ad server. Each test starts
 * that server and a shown activity, starts and registers the SDK, and builds a report URL template
 * that points at the server's /ad/report path. One test clicks a recommended grid that opens a web
 * page in a dialog. Another covers an exit ad for an app, which is downloaded and installed when
 * missing and opened when installed. A third checks an EPG position that shows and hides three
 * timed items. Background work is awaited by sleeping briefly and idling the main looper.
 */
package com.belsalio.sdk.core.view.v30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belsalio.sdk.core.AdTestHost;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.model.v30.AdPosEPGListener;
import com.belsalio.stub.AdServerHandler;
import com.mirono.android.client.UpAndAu.util.MD5Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdViewsTest {
    private AdServerHandler ads;
    private HttpServer server;
    private Activity activity;
    private String reportUrl;
    /**
     * VAdSDK is a process-wide singleton, so tearDown releases it for the next test.
     */
    private final VAdSDK sdk = VAdSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        ads = new AdServerHandler();
        server = AdTestHost.startStandIn(ads);
        activity = AdTestHost.shownActivity();
        // The activity is the context passed to init, and the server's port becomes the SDK's auth
        // port.
        AdTestHost.startSdk(activity, server);
        sdk.register("rentarix-appstore");
        // The {bigtype} and <...> placeholders are left for the views to fill; report checks match
        // on the filled query, for example "uv=1&type=0&starttime".
        reportUrl = "http://127.0.0.1:" + server.getAddress().getPort()
                + "/ad/report?bigtype={bigtype}&uv=<uv>&type=<type>&starttime=<starttime>&sessionid=<sessionid>";
    }

    @After
    public void tearDown() {
        sdk.release();
        server.stop(0);
    }

    @Test
    public void recommendedSlotOpensItsPageWhoseScriptClosesIt() throws Exception {
        HashMap<String, AdPos> grid = new HashMap<String, AdPos>();
        // Each id is requested from the SDK, which asks the local server; the first AdPos for each
        // id becomes the grid entry under that id.
        for (String id : new String[]{"13161810", "13161811", "13161812", "13161813"}) {
            grid.put(id, sdk.getAdInfos(id, "", "", "", "").get(0));
        }
        RecommendedADView view = new RecommendedADView(activity);
        view.setReportUrl(reportUrl);
        view.setData(grid);
        ((ViewGroup) view.getChildAt(0)).performClick();

        // Clicking the first grid cell opens a dialog whose WebView loads the slot's page from the
        // local server.
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = AdTestHost.findWebView(dialog.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/ad/page/rec1.html", shadowOf(page).getLastLoadedUrl());
        // Reports are sent on their own thread, so awaitReport polls for the uv report instead of
        // checking once.
        assertTrue(AdTestHost.awaitReport(ads, "uv=1&type=0&starttime"));
        ((JavaScriptInterface) shadowOf(page).getJavascriptInterface("android")).exit();
        // Calling exit() on the page's "android" interface, as a page script would, closes the
        // dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appAdDownloadsAndInstallsWhenMissingAndOpensWhenInstalled() throws Exception {
        AdPos app = sdk.getAdInfos("13161812", "", "", "", "").get(0);
        ExitAdView2 view = new ExitAdView2(activity);
        view.setReportUrl(reportUrl);
        view.setData(app, null);
        View item = ((ViewGroup) view.getChildAt(0)).getChildAt(0);

        // On the first click the package is missing, so the ad is downloaded on a worker thread;
        // the loop idles the main looper every 100 ms for up to 5 s until the posted install
        // starts an activity.
        item.performClick();
        Intent install = null;
        for (int i = 0; i < 50 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            install = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        // Expected file name: characters 8 to 23 of MD5Util.getMD5String of the media URL,
        // followed by ".apk".
        String apkName = MD5Util.getMD5String(app.mediaInfoList.get(0).getUrl()).substring(8, 24) + ".apk";
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content scheme shows that install took the FileProvider branch.
        assertEquals("content", install.getData().getScheme()); // the installer reads it through the app's grant
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the granted URI returns the file's display name and its size; 64 * 1024 = 65536
        // bytes must have arrived whole.
        try (Cursor apk = activity.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(apk.moveToFirst());
            assertEquals(apkName, apk.getString(apk.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(64 * 1024, apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)));
        }

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.adgame";
        // Once the package is registered with the shadow PackageManager, the next click opens the
        // app instead of downloading.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        item.performClick();
        // No wait is needed because the app is opened within the click itself.
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.example.adgame.action.DETAIL", open.getAction());
        assertEquals("m100", open.getStringExtra("intentMid"));
        assertEquals("ad", open.getStringExtra("fromApp"));

        app.mediaInfoList.get(0).setAction(""); // installed, but with no launcher activity to open
        item.performClick();
        // With an empty action, the click starts nothing.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void epgPositionShowsAndHidesEachOfItsThreeItemsInTurn() {
        AdPos pos = new AdPos();
        pos.id = "17101410";
        // Each pair is {starttime, length}; the first item has an empty length.
        for (String[] item : new String[][]{{"5", ""}, {"20", "5"}, {"30", "5"}}) {
            MediaInfo info = new MediaInfo();
            info.setSource("http://127.0.0.1:" + server.getAddress().getPort() + "/ad/img/epg" + item[0] + ".png");
            info.setStarttime(item[0]);
            info.setLength(item[1]);
            pos.mediaInfoList.add(info);
        }
        final List<String> shown = new ArrayList<String>();
        AdPosEPGListener listener = new AdPosEPGListener();
        listener.setContext(activity);
        listener.setReportUrl(reportUrl);
        listener.setData(pos);
        listener.setAdPosEPGListener(new AdPosEPGListener.IAdPosEPGListener() {
            public void onAdStart() { shown.add("start"); }
            public void onAdEnd() { shown.add("end"); }
        });
        listener.startShowAd();
        // Sixty seconds of main-looper time covers all three items.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Each item must produce exactly one start followed by one end, in order.
        assertEquals("[start, end, start, end, start, end]", shown.toString());
    }
}
