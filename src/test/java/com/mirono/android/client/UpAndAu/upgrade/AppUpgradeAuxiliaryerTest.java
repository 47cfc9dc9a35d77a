/*
 * Exercises the upgrade flow against a StatisticsServer rule. check runs
 * AppUpgradeAuxiliaryer.checkVersion, whose callback arrives asynchronously, and polls until it
 * fires. The download test then passes the returned download URL, fid and version to
 * FileDownloader and records each listener event in order.
 */
package com.mirono.android.client.UpAndAu.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.downloader.FileDownloader;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.statistics.StatisticsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpgradeAuxiliaryerTest {
    @Rule
    public StatisticsServer stats = new StatisticsServer();

    /** As com.vo.sdk.upgrade.Upgrade: check the version, then download the package with progress. */
    @Test
    public void newerVersionIsFoundAndDownloadedWithProgress() throws Exception {
        // The server reports version "120". 110 is lower, so isNewVersion is true; with 120 in
        // sameVersionNeedsNoUpgrade it is false.
        UpdateInfo info = check("110");
        assertTrue(info.isNewVersion());
        assertEquals("120", info.getCurrentVersion());

        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        final List<String> events = new ArrayList<String>();
        new FileDownloader(info.getDownloadUrl(), dir.getPath(), "update.apk", 1, info.getFid(),
                info.getCurrentVersion(), new FileDownLoaderListener() {
                    public void onDownloadStart(int fileSize) { events.add("start " + fileSize); }
                    public void onDownloadProgress(int done, int size) { events.add("progress " + done); }
                    public void onDownloadComplete(String filePath) { events.add("done " + filePath); }
                    public void onDownloadFailed(String reason) { events.add("failed " + reason); }
                }).download();
        // The loop polls up to 200 times at 25 ms, about 5 s, and stops once a done or failed
        // event is recorded. Idling the main looper runs callbacks posted there.
        for (int i = 0; i < 200 && !events.toString().matches(".*(done|failed).*"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first event gives the full size of 204800 bytes. The one before last is the final
        // progress at that size, and the last is done with dir/update.apk. The file length
        // confirms the whole body was written.
        assertEquals("start 204800", events.get(0));
        assertEquals("progress 204800", events.get(events.size() - 2));
        assertEquals("done " + new File(dir, "update.apk").getPath(), events.get(events.size() - 1));
        assertEquals(204800, new File(dir, "update.apk").length());
    }

    @Test
    public void sameVersionNeedsNoUpgrade() throws Exception {
        assertFalse(check("120").isNewVersion());
    }

    private UpdateInfo check(String versionCode) throws Exception {
        // One-element arrays give the anonymous callback something it can write. called is kept
        // apart from result, so a null UpdateInfo still ends the wait.
        final UpdateInfo[] result = new UpdateInfo[1];
        final boolean[] called = new boolean[1];
        new AppUpgradeAuxiliaryer(stats.url("/upgrade"), "1", "app", "com.rentarix.appstore", versionCode, "hid", "uid",
                "127.0.0.1", new AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack() {
                    public void onVersionChecked(UpdateInfo info) {
                        result[0] = info;
                        called[0] = true;
                    }
                }).checkVersion();
        // This is the same 5-second poll. If the callback never arrives, check returns null.
        for (int i = 0; i < 200 && !called[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
