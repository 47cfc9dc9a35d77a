package com.mirono.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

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
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Example of issue 5's jobs against the stand-in of stubs/com/mirono/statistics/stub:
 *   mvn -q test -Dtest=ReportsExample
 * 1. every statistics report, 2. upgrade check and download, 3. playback through the player library.
 * Prints each request the stand-in received and what it returned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportsExample {
    private StatisticsHandler handler;
    private String base;
    private int shown = 0;

    @Test
    public void run() throws Exception {
        handler = new StatisticsHandler(StatisticsHandler.SEED);
        HttpServer server = StatisticsHandler.start(handler);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/stat";
        Context ctx = RuntimeEnvironment.getApplication();
        try {
            reports(ctx);
            upgrade(ctx);
        } finally {
            server.stop(0);
        }
    }

    private void reports(Context ctx) throws Exception {
        System.out.println("== 1. statistics reports");
        final List<String> back = new ArrayList<String>();
        StatisticsTerminalInfoBack cb = new StatisticsTerminalInfoBack() {
            public void reBack(String result) {
                System.out.println("  terminal-info callback: " + result);
                back.add(result);
            }
        };
        StatisticsTerminalInfoService.getInstance().initBasicData(base + "/terminal", "-1", "1.0", "", ctx, cb, null);
        waitFor(1, back);
        StatisticsTerminalInfoService.getInstance().transferAppinfoReportMessage("", "2.5.0", "1.1.0", "2.0.1", "0", cb);
        waitFor(2, back);
        show(1);

        StatisticsPageService page = StatisticsPageService.getInstance();
        page.initBasicData("hid1", "1", "uid1", "app1", "1.0", ctx.getPackageName(), base + "/page", 1);
        page.transferActionMessage("epg1", "home", "banner", "3", "image", "enter");
        page.transferActionContentMessage("epg1", "list", "films", "5", "1", "m100,m101");
        page.transferSearchMessage("epg1", "search", "result", "1", "1", "star");
        show(3);
        ReportManager.getInstance().init(ctx);
        ReportManager.getInstance().doGetReport(ActionReportManager.getInstance().getActionUrl(ctx,
                new ReportBaseInfo("1", "hid1", "uid1", "", "1.0"), base + "/action"));
        show(1);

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
        show(5);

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
        DataResult r = upgradeReports.reportClientHehaviorInfo(Collections.singletonList(behaviour), common,
                base + "/behaviour");
        System.out.println("  behaviour report result: " + (r == null ? null : r.getResultCode() + " " + r.getResultText()));
        show(5);
        System.out.println("  messages by type at the stand-in: " + handler.getMessageCounts());
    }

    private void upgrade(Context ctx) throws Exception {
        System.out.println("== 2. upgrade check and download");
        final UpdateInfo[] found = new UpdateInfo[1];
        new AppUpgradeAuxiliaryer(base + "/upgrade", "1", "app1", ctx.getPackageName(), "110", "hid1", "uid1", "127.0.0.1",
                new AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack() {
                    public void onVersionChecked(UpdateInfo info) {
                        found[0] = info;
                    }
                }).checkVersion();
        for (int i = 0; i < 200 && found[0] == null; i++) {
            idle();
        }
        show(1);
        UpdateInfo info = found[0];
        System.out.println("  new version " + info.getCurrentVersion() + " (" + info.getVersionName() + "): "
                + info.isNewVersion() + ", " + info.getDescription());
        final boolean[] done = new boolean[1];
        new FileDownloader(info.getDownloadUrl(), ctx.getCacheDir().getPath(), "update.apk", 1, info.getFid(),
                info.getCurrentVersion(), new FileDownLoaderListener() {
                    public void onDownloadStart(int size) { System.out.println("  download start, " + size + " bytes"); }
                    public void onDownloadProgress(int d, int size) { System.out.println("  progress " + d + "/" + size); }
                    public void onDownloadComplete(String path) { System.out.println("  saved " + path); done[0] = true; }
                    public void onDownloadFailed(String reason) { System.out.println("  failed " + reason); done[0] = true; }
                }).download();
        for (int i = 0; i < 200 && !done[0]; i++) {
            idle();
        }
        show(1);
    }

    private void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(int n, List<String> list) throws InterruptedException {
        for (int i = 0; i < 400 && list.size() < n; i++) {
            Thread.sleep(25);
        }
    }

    /** Waits for n more requests at the stand-in and prints them. */
    private void show(int n) throws InterruptedException {
        for (int i = 0; i < 400 && handler.getReceived().size() < shown + n; i++) {
            Thread.sleep(25);
        }
        List<StatisticsHandler.Received> all = handler.getReceived();
        for (; shown < all.size(); shown++) {
            System.out.println("  " + all.get(shown));
        }
    }
}
