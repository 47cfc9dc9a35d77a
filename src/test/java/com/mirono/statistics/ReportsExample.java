/*
 * Drives the statistics services, the upgrade check and download, and several player sessions
 * against a local HTTP handler, and prints every request it records and every callback. run()
 * calls reports, upgrade and play in that order on one Robolectric application. All three share
 * the handler from the StatisticsServer rule and a base URL under /stat. The shown counter is
 * shared state: show(n) waits for n requests beyond those already printed and then prints them, so
 * each group of calls is followed by show with the number of requests it should cause. Work on
 * other threads is awaited by polling with short sleeps, and main-looper work by idling the shadow
 * looper.
 */
package com.mirono.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.IProxy;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.NetUtil;
import com.cylalor.tv.stub.PortalStandIn;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.player.lib.core.letv.NewLePlayer;
import com.mirono.player.lib.core.report.EpgReport;
import com.mirono.player.lib.core.report.FilmReport;
import com.mirono.player.lib.core.sohu.SohuPlayer;
import com.mirono.player.lib.core.standard.StandardEpgPlayer;
import com.mirono.player.lib.core.standard.StandardLivePlayer;

import com.mirono.android.client.UpAndAu.auxiliary.StatisticsService;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.downloader.FileDownloader;
import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.ReportInfo;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.report.ReportBaseInfo;
import com.mirono.statistics.report.ReportManager;
import com.mirono.statistics.service.StatisticsAppinstallReportService;
import com.mirono.statistics.service.StatisticsLiveService;
import com.mirono.statistics.service.StatisticsPageService;
import com.mirono.statistics.service.StatisticsPlayerExceptionService;
import com.mirono.statistics.service.StatisticsPlayerStatusService;
import com.mirono.statistics.service.StatisticsStartPlayerService;
import com.mirono.statistics.service.StatisticsTerminalInfoService;
import com.mirono.statistics.stub.StatisticsHandler;
import com.mirono.statistics.useraction.ActionReportManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Example of the statistics, upgrade and player libraries against the stand-in of stubs/com/mirono/statistics/stub:
 *   mvn -q test -Dtest=ReportsExample
 * 1. every statistics report, 2. upgrade check and download, 3. playback through the player library.
 * Prints each request the stand-in received and what it returned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportsExample {
    /**
     * The rule starts a new server before run() and stops it afterwards, so handler and base are
     * only valid inside the test.
     */
    @Rule
    public StatisticsServer stats = new StatisticsServer();
    private StatisticsHandler handler;
    private String base;
    /**
     * Index of the first recorded request not yet printed. Only show() advances it, so it always
     * equals the number of requests printed so far.
     */
    private int shown = 0;

    @Test
    public void run() throws Exception {
        handler = stats.handler;
        // url("") yields the server root plus /stat. Every service below gets base plus its own
        // suffix, so all requests land in the same handler.
        base = stats.url("");
        Context ctx = RuntimeEnvironment.getApplication();
        reports(ctx);
        upgrade(ctx);
        play(ctx);
    }

    private void reports(Context ctx) throws Exception {
        System.out.println("== 1. statistics reports");
        // Collects the callback results sent from the service's thread. waitFor polls its size, so
        // the init result and the app-info result land here in that order.
        final List<String> back = new ArrayList<String>();
        StatisticsTerminalInfoBack cb = new StatisticsTerminalInfoBack() {
            public void reBack(String result) {
                System.out.println("  terminal-info callback: " + result);
                back.add(result);
            }
        };
        // The init call answers through cb first, and waitFor(1) lets that arrive before the
        // app-info report is sent. The test class also sends it only after init has acknowledged.
        // Each wait gives up after 400 × 25 ms, about 10 s.
        StatisticsTerminalInfoService.getInstance().initBasicData(base + "/terminal", "-1", "1.0", "", ctx, cb, null);
        waitFor(1, back);
        StatisticsTerminalInfoService.getInstance().transferAppinfoReportMessage("", "2.5.0", "1.1.0", "2.0.1", "0", cb);
        // back already holds one entry, so a size of 2 means the app-info acknowledgement has
        // come.
        waitFor(2, back);
        show(1);

        StatisticsPageService page = StatisticsPageService.getInstance();
        page.initBasicData("hid1", "1", "uid1", "app1", "1.0", ctx.getPackageName(), base + "/page", 1);
        page.transferActionMessage("epg1", "home", "banner", "3", "image", "enter");
        page.transferActionContentMessage("epg1", "list", "films", "5", "1", "m100,m101");
        page.transferSearchMessage("epg1", "search", "result", "1", "1", "star");
        // The page service is initialised with 1 as its last argument, and each of the three
        // transfers causes its own request, hence 3.
        show(3);
        // ReportManager gets the context before doGetReport fetches the URL that
        // ActionReportManager builds from the base info and the /action endpoint. That is one GET,
        // hence show(1).
        ReportManager.getInstance().init(ctx);
        ReportManager.getInstance().doGetReport(ActionReportManager.getInstance().getActionUrl(ctx,
                new ReportBaseInfo("1", "hid1", "uid1", "", "1.0"), base + "/action"));
        show(1);

        // With 2 as the last argument, the live service holds messages until two are queued, as
        // the test class checks. The start and stop below therefore leave as a single batch.
        StatisticsLiveService.getInstance().initBasicData("hid1", "1", "uid1", "app1", "1.0", "pkg", base + "/live", 2);
        StatisticsLiveService.getInstance().transferPlayerMessage("start", "cctv1", "0", "0", "s1", "News");
        StatisticsLiveService.getInstance().transferPlayerMessage("stop", "cctv1", "95", "95", "s1", "News");
        StatisticsPlayerStatusService.getInstance().initBasicData("hid1", "1", "uid1", "app1", "1.0", "pkg", base + "/status", 1);
        StatisticsPlayerStatusService.getInstance().transferPlayerMessage("pause", "f1", "30", "s2");
        StatisticsStartPlayerService.getInstance().initBasicData("hid1", "1", "uid1", "app1", "1.0", "pkg", base + "/start", 1);
        StatisticsStartPlayerService.getInstance().transferPlayerMessage("start", "f1", "1200", "s2");
        StatisticsPlayerExceptionService.getInstance().initBasicData("hid1", "1", "uid1", "app1", "1.0", "pkg", base + "/exception", 1);
        StatisticsPlayerExceptionService.getInstance().transferPlayerMessage("500", "source timeout", "f1", "31", "s2");
        StatisticsAppinstallReportService.getInstance().initBasicData("1", "uid1", "app1", "1.0", "pkg",
                "0a1b2c3d4e5f", "10", "5.1", "chip", "box", base + "/install");
        StatisticsAppinstallReportService.getInstance().transferAppinstallMessage(1, "com.example.game", "2.0", 12, 0);
        // One live batch plus one request each from the status, start, exception and install
        // services: 1 + 4 = 5.
        show(5);

        // The four calls report the upgrade steps (start, failure, success, install), each as its
        // own request to the same endpoint.
        StatisticsService upgradeReports = StatisticsService.getInstance(ctx);
        upgradeReports.startDownloadReport("app1", "Store", "1.0", "hid1", "1", "pkg", "uid1", base + "/upgrade-report");
        upgradeReports.downloadFaileReport("app1", "Store", "1.0", "404", "not found", "hid1", "1", "pkg", "uid1",
                base + "/upgrade-report");
        upgradeReports.downloadSuccessReport("app1", "Store", "1.0", "hid1", "1", "pkg", "uid1", base + "/upgrade-report");
        upgradeReports.updateInstalledReport("app1", "Store", "1.2.0", "hid1", "1", "pkg", "uid1", base + "/upgrade-report");
        ReportInfo behaviour = new ReportInfo();
        behaviour.setType("clientBehavior");
        behaviour.setValue("openDetail");
        Map<String, String> common = new HashMap<String, String>();
        common.put("oemid", "1");
        // The behaviour report returns its DataResult directly. r may be null, and the print shows
        // null rather than calling getResultCode on it.
        DataResult r = upgradeReports.reportClientHehaviorInfo(Collections.singletonList(behaviour), common,
                base + "/behaviour");
        System.out.println("  behaviour report result: " + (r == null ? null : r.getResultCode()));
        // Four upgrade-step reports plus the behaviour report make 5.
        show(5);
        // getMessageCounts counts messages per type, not requests, so the live entry can be 2
        // although one request carried both.
        System.out.println("  messages by type at the stand-in: " + handler.getMessageCounts());
    }

    private void upgrade(Context ctx) throws Exception {
        System.out.println("== 2. upgrade check and download");
        // A one-element array lets the anonymous callback, which may run on another thread or on
        // the main looper, hand its result back.
        final UpdateInfo[] found = new UpdateInfo[1];
        new AppUpgradeAuxiliaryer(base + "/upgrade", "1", "app1", ctx.getPackageName(), "110", "hid1", "uid1", "127.0.0.1",
                new AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack() {
                    public void onVersionChecked(UpdateInfo info) {
                        found[0] = info;
                    }
                }).checkVersion();
        // idle() both sleeps and runs the main looper, so a callback posted to the main thread is
        // delivered. The loop ends as soon as found is set, or after 200 rounds, about 5 s of
        // sleep.
        for (int i = 0; i < 200 && found[0] == null; i++) {
            idle();
        }
        show(1);
        UpdateInfo info = found[0];
        System.out.println("  new version " + info.getCurrentVersion() + ": " + info.isNewVersion());
        final boolean[] done = new boolean[1];
        // Saves the URL the check returned into the cache directory as update.apk. Both complete
        // and failed set done, so the wait below ends either way.
        new FileDownloader(info.getDownloadUrl(), ctx.getCacheDir().getPath(), "update.apk", 1, info.getFid(),
                info.getCurrentVersion(), new FileDownLoaderListener() {
                    public void onDownloadStart(int size) { System.out.println("  download start, " + size + " bytes"); }
                    public void onDownloadProgress(int d, int size) { System.out.println("  progress " + d + "/" + size); }
                    public void onDownloadComplete(String path) { System.out.println("  saved " + path); done[0] = true; }
                    public void onDownloadFailed(String reason) { System.out.println("  failed " + reason); done[0] = true; }
                }).download();
        // Same bounded wait as for the check. The one request printed after it is the download
        // itself.
        for (int i = 0; i < 200 && !done[0]; i++) {
            idle();
        }
        show(1);
    }

    private void play(Context ctx) throws Exception {
        System.out.println("== 3. playback through the player library");
        // The relative path resolves against the working directory, so the example expects to run
        // from the project root, as mvn does.
        PortalStandIn portal = new PortalStandIn(new File("stubs/com/cylalor/tv/stub/portal-data.json"));
        // Routes playReport requests to the same handler under /stat/play, so player reports are
        // printed by show() along with the statistics requests.
        portal.addEndpoint("playReport", "/stat/play", handler);
        // Auth must be initialised and started before playString, which reads the auth server
        // address from AuthManager, and before any player session.
        AuthManager.GetInstance().init(portal.asAuth(), ctx, true);
        AuthManager.GetInstance().startAuth();
        ProxyManager.GetInstance().init(new LocalProxy(), ctx);
        // Robolectric's DataSource keeps its source in a private field. It is opened once here so
        // the provider below can print what each player was handed.
        final java.lang.reflect.Field source = DataSource.class.getDeclaredField("dataSource");
        source.setAccessible(true);
        // Every source a MediaPlayer is given reports a 95000 ms duration. The 30 s of play, the
        // seek to 60000 ms and the 90 s preview all fall inside it.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> {
            try {
                System.out.println("  MediaPlayer plays " + source.get(ds));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return new ShadowMediaPlayer.MediaInfo(95000, 0);
        });
        try {
            // The EPG report is told of the auth start before the play string is fetched, and of
            // the auth end with result 0 after it.
            EpgReport epgReport = new EpgReport();
            epgReport.initReport(ctx, "1.0", "app1");
            epgReport.notifyPlayAuthStart("M1002", "1", "epg1", "cp1", "", null, null, null);
            String playString = playString("M1002", "1");
            System.out.println("  play string from the auth daemon: " + playString);
            epgReport.notifyPlayAuthEnd("0", "");
            session("standard EPG player", new StandardEpgPlayer(), new MironoMediaPlayer(ctx), ctx, epgReport,
                    playString);

            // The preview runs outside session(), with no listener and no report, for 90 s of
            // looper time. Only its state afterwards is printed.
            String preview = playString("M1003", "M1003F1");
            System.out.println(" -- preview: play string of the unordered charged film M1003: " + preview);
            StandardEpgPlayer trial = new StandardEpgPlayer();
            trial.initPlayer(new MironoMediaPlayer(ctx), ctx, null, null);
            trial.prepare(preview);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            trial.start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
            System.out.println("  standard EPG player after 90 s: " + trial.getStatus() + " at " + trial.getCurrentPosition()
                    + " of " + trial.getDuration() + " ms");
            trial.release();

            // One FilmReport serves the live session and both adapter sessions.
            // notifyPlayAuthStart before each sets the ids for the next session.
            FilmReport filmReport = new FilmReport();
            filmReport.initReport(ctx, "1.0", "app1");
            filmReport.notifyPlayAuthStart("live-cctv1", "news", "epg1", "cp1", null, null, null, null);
            session("standard live player", new StandardLivePlayer(), new MironoMediaPlayer(ctx), ctx, filmReport,
                    "<ad><status>0</status><playurl>vlive://cctv1</playurl><authcode>a1</authcode></ad>");

            filmReport.notifyPlayAuthStart("vu88", "vod", "epg1", "letv", null, null, null, null);
            session("LeCloud adapter", new NewLePlayer(), new MironoMediaPlayer(ctx), ctx, filmReport,
                    "<ad><status>0</status><isliveshow>0</isliveshow><lefid>vu88</lefid><leuu>uu1</leuu>"
                            + "<lep>101</lep><authcode>a2</authcode></ad>");

            // The last adapter session gets a fully set-up FragmentActivity as both its host
            // context and its Context, where the others get the application.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            filmReport.notifyPlayAuthStart("M1005", "tv", "epg1", "sohu", null, null, null, null);
            session("Sohu adapter", new SohuPlayer(), new MironoMediaPlayer(activity), activity, filmReport,
                    "<ad><status>0</status><playurl>http://127.0.0.1:" + portal.getPort()
                            + "/media/M1005/1.mp4</playurl><authcode>a3</authcode></ad>");
            // Released after the last session. The finally block stops the portal even when a
            // session throws.
            ReportManager.getInstance().release();
        } finally {
            portal.stop();
        }
    }

    /** prepare, start, 30 s of play, pause, resume, seek, stop: the events the player reports. */
    private void session(String name, IPlayer player, MironoMediaPlayer host, Context ctx, IPlayReport report,
            String playString) throws Exception {
        System.out.println(" -- " + name);
        // The listener only prints what it receives. onError and onInfo return true.
        player.initPlayer(host, ctx, new MironoMediaPlayerListener() {
            public void onPrepared() { System.out.println("  listener: prepared"); }
            public void onCompletion() { System.out.println("  listener: completion"); }
            public boolean onError(int what, int extra) { System.out.println("  listener: error " + what); return true; }
            public boolean onInfo(int what, int extra) { System.out.println("  listener: info " + what); return true; }
            public void onSeekComplete() { System.out.println("  listener: seek complete"); }
            public void onBufferingUpdate(int percent) { }
        }, report);
        player.prepare(playString);
        // One second of looper time lets the prepare complete before start is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.start();
        // idleFor advances the main looper's clock, so the printed position should be about 30000
        // of 95000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        System.out.println("  " + player.getStatus() + " at " + player.getCurrentPosition() + " of "
                + player.getDuration() + " ms");
        // Pause, resume and seek in quick succession give the report its pause, resume and seek
        // events. The idle() after them delivers the seek-complete callback.
        player.pause();
        player.start();
        player.seekTo(60000);
        shadowOf(Looper.getMainLooper()).idle();
        player.stop();
        player.release();
        // show(0) prints whatever has arrived without waiting. The second call, 500 ms later,
        // catches reports sent from other threads after release.
        show(0);
        Thread.sleep(500);
        show(0);
    }

    /**
     * The local play proxy is a device program that no stand-in here rebuilds: it only names its port, so
     * the players' proxy URLs can be shown; Robolectric's MediaPlayer does not fetch them.
     */
    private static class LocalProxy implements IProxy {
        public boolean startProxy(Context context) { return true; }
        public String getProxyPort() { return "5656"; }
        public String getDir(Context context) { return context.getFilesDir().getPath(); }
        public String v_getProxyFileName() { return "proxy"; }
    }

    /**
     * Asks the auth server for a play URL. The mid and fid sit in a JSON object wrapped in XML and
     * URL-encoded as one query value. The method returns what connectServer wrote into sb.
     */
    private String playString(String mid, String fid) throws Exception {
        StringBuffer sb = new StringBuffer();
        NetUtil.connectServer(AuthManager.GetInstance().getAuthServer() + "/query?reqinfo=" + URLEncoder.encode(
                "<req><data>{\"action\":\"playurl\",\"mid\":\"" + mid + "\",\"fid\":\"" + fid
                        + "\"}</data></req>", "UTF-8"), sb, 2, 10);
        return sb.toString();
    }

    private void idle() throws InterruptedException {
        // The sleep gives background threads time to post. The idle then runs what they posted to
        // the main looper.
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(int n, List<String> list) throws InterruptedException {
        // Returns after 400 × 25 ms even if the list never reaches n. Callers do not check, so a
        // late callback only shows up as a missing print.
        for (int i = 0; i < 400 && list.size() < n; i++) {
            Thread.sleep(25);
        }
    }

    /** Waits for n more requests at the stand-in and prints them. */
    private void show(int n) throws InterruptedException {
        // Waits until shown + n requests exist or about 10 s pass. It then prints every new
        // request, even more than n, so shown never falls behind the handler.
        for (int i = 0; i < 400 && handler.getReceived().size() < shown + n; i++) {
            Thread.sleep(25);
        }
        List<StatisticsHandler.Received> all = handler.getReceived();
        for (; shown < all.size(); shown++) {
            System.out.println("  " + all.get(shown));
        }
    }
}
