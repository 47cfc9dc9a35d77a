/*
 * Robolectric tests that launch the app's start screens against the backend held in AppHost and
 * check what the app stores and starts. Each test calls AppHost.onWifi() and edits the JSON
 * returned by AppHost.backend.data(). It then launches an activity and advances time with
 * AppHost.run. Finally it reads SpUtils preferences, files on storage, backend records and the
 * next started activity. Tests that switch systemConfig "check" or "clockOffset" on set them back
 * in a finally block, because the backend data outlives a single test and later tests expect the
 * defaults.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.tools.LogUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The launcher (Splash360ImgActivity) and the push entry (SplashActivity), both on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppHost {

    /**
     * Uses the intent the package manager gives for the package's launcher entry, so the test
     * opens whatever activity the manifest marks as the launcher.
     */
    private static Activity launch(Application app) throws Exception {
        return AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void firstStartFetchesConfigAndWaitsForTheButton() throws Exception {
        Application app = AppHost.onWifi();
        // With "check" on, the config answer is what turns gameHideCode to "1" and the VIP menu on
        // below; the finally block turns it off again.
        AppHost.backend.data().getAsJsonObject("systemConfig").addProperty("check", true);
        // A leftover log in the log folder is what the start screen should upload and then delete;
        // mkdirs is needed because the folder may not exist yet.
        File pendingLog = new File(StoragePaths.logPath, "testlog.txt");
        pendingLog.getParentFile().mkdirs();
        Files.write(pendingLog.toPath(), "crash at start".getBytes());
        // The count is taken first so the assertion expects exactly one more upload, whatever
        // earlier tests left in the list.
        int uploads = AppHost.backend.data().getAsJsonArray("logUploads").size();
        try {
            Activity splash = launch(app);
            // After 4.5 s nothing has been started, so a first start waits for the button and does
            // not move on by itself as the returning user does at 3.5 s.
            AppHost.run(4500);

            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_govr).getVisibility());
            assertEquals("1", SpUtils.getString(app, "gameHideCode", "flag", ""));
            assertTrue(SpUtils.getBoolean2(app, "showVipMenu", "isShowVipMenu", false));
            // The start picture is saved under the hidden .img360 folder on external storage.
            assertTrue(new File(Environment.getExternalStorageDirectory(), ".img360/startpic.png").exists());
            assertEquals(uploads + 1, AppHost.backend.data().getAsJsonArray("logUploads").size());
            assertFalse(pendingLog.exists());
            assertTrue(AppHost.backend.data().getAsJsonObject("pushIds").size() > 0);

            // Only this click starts MainActivity.
            splash.findViewById(R.id.btn_govr).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppHost.backend.data().getAsJsonObject("systemConfig").addProperty("check", false);
        }
    }

    @Test
    public void theNewLogsUploadDeletesTheNewLogWhileTheTestLogIsStillUploading() throws Exception {
        Application app = AppHost.onWifi();
        File testLog = new File(StoragePaths.logPath, "testlog.txt");
        File newLog = new File(StoragePaths.logPath, "newlog.txt");
        testLog.getParentFile().mkdirs();
        Files.write(testLog.toPath(), "crash at start".getBytes());
        Files.write(newLog.toPath(), "crash later".getBytes());
        // With "upflag" holding "file1", the upload below must treat the test log as still in
        // flight.
        SpUtils.putString(app, "upflag", "filename", "file1"); // as LogUploader leaves it while the test log uploads

        // The new log's upload must remove only newlog.txt; testlog.txt stays because its own
        // upload is marked unfinished.
        LogUploader.uploadNewLog(newLog);
        AppHost.run(1500);

        assertFalse(newLog.exists());
        assertTrue(testLog.exists());
        // Deleting it here keeps later launches from uploading this log.
        testLog.delete();
    }

    @Test
    public void returningUserGoesOnToMainByItself() throws Exception {
        Application app = AppHost.onWifi();
        // first_open false together with a stored versioncode of 1 make the launch take the
        // returning-user path.
        SpUtils.putBoolean(app, "appstart", "first_open", false);
        SpUtils.putInt(app, "app360imgstart", "versioncode", 1);
        Activity splash = launch(app);
        AppHost.run(3500);

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The flag is "0" because systemConfig "check" is off by default.
        assertEquals("0", SpUtils.getString(app, "gameHideCode", "flag", ""));
    }

    @Test
    public void pushEntrySyncsServerTimeThenOpensMain() throws Exception {
        Application app = AppHost.onWifi();
        // Shifts the backend clock by 3600000 ms (one hour); the stored diffTime should land near
        // that value.
        AppHost.backend.data().addProperty("clockOffset", 3600000);
        try {
            SplashActivity splash = AppHost.open(new Intent(app, SplashActivity.class));
            AppHost.run(2500);

            long diff = SpUtils.getLong(app, "service", "diffTime", 0);
            // A 60000 ms margin allows for time that passes between request and reply; the message
            // shows the diff that was actually read.
            assertTrue(String.valueOf(diff), Math.abs(diff - 3600000) < 60000);
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            AppHost.backend.data().addProperty("clockOffset", 0);
        }
    }

    @Test
    public void clockOffIsRefusedThenResyncedAndTheNextStartGoesThrough() throws Exception {
        Application app = AppHost.onWifi();
        SpUtils.putBoolean(app, "appstart", "first_open", false);
        SpUtils.putInt(app, "app360imgstart", "versioncode", 1);
        SpUtils.putLong(app, "service", "diffTime", -600000); // the phone's server time: ten minutes behind
        AppHost.backend.data().getAsJsonObject("systemConfig").addProperty("check", true);
        try {
            // The first launch sends a clock ten minutes off, so the config is refused and the app
            // re-syncs its time.
            launch(app);
            AppHost.run(3500);
            assertEquals("0", SpUtils.getString(app, "gameHideCode", "flag", "")); // config refused (1003)
            long diff = SpUtils.getLong(app, "service", "diffTime", 0);
            // After the refusal, diffTime is reset to within a minute of zero.
            assertTrue(String.valueOf(diff), Math.abs(diff) < 60000);

            // The second launch uses the re-synced diffTime, so the config is now accepted and the
            // flag turns "1".
            launch(app);
            AppHost.run(3500);
            assertEquals("1", SpUtils.getString(app, "gameHideCode", "flag", ""));
        } finally {
            AppHost.backend.data().getAsJsonObject("systemConfig").addProperty("check", false);
        }
    }
}
