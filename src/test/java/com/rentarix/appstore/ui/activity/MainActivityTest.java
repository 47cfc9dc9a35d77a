/*
 * Robolectric tests for MainActivity: its tabs filled from backend data, the dialogs it can show
 * on start (privacy consent, app update, daily recommendation, hot activity) and the double-back
 * exit. open seeds the preferences a returning user would have and runs 5000 ms of app time. tab
 * clicks a tab button and returns the visible text of main_content, and dialogWith finds a showing
 * dialog by one of its view ids. The backend is not restarted in this class, so tests that edit
 * its data undo the change in a finally block.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.service.UpdateApkservice;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** MainActivity: its tabs filled from the backend stand-in, the dialogs of the start, and the exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MainActivityTest extends AppHost {

    /** As a returning user left it: consent given, games shown, today's recommendation already seen. */
    static MainActivity open(boolean agreed) throws Exception {
        // agreed sets the consent preference, so open(false) brings up the consent dialog.
        // gameHideCode flag '1' shows games, and recommendBean id 1 marks recommendation 1 as
        // already seen.
        Application app = AppHost.onWifi();
        SpUtils.putBoolean(app, "agree", "isAgree", agreed);
        SpUtils.putString(app, "gameHideCode", "flag", "1");
        SpUtils.putInt(app, "recommendBean", "id", 1);
        MainActivity main = AppHost.open(new Intent(app, MainActivity.class));
        // 5000 ms lets the start-up requests finish and their dialogs appear before callers look.
        AppHost.run(5000);
        return main;
    }

    /**
     * Works like GamesTest.texts: views that are not visible hide their subtree, and each TextView
     * adds its text plus '|' in depth-first order.
     */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Gives the tab 4000 ms to load, then reads only main_content, so the tab bar and any dialog
     * stay out of the text.
     */
    static String tab(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        AppHost.run(4000);
        return texts(main.findViewById(R.id.main_content));
    }

    /** The dialog on screen that holds the view id, or null. */
    private static Dialog dialogWith(int id) {
        // The shown-dialog list keeps dialogs that were later dismissed, so isShowing filters them
        // out. The first showing dialog holding the id is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** A MediaStore holding one video, as the phone's media scanner would. */
    public static class OneVideoStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "title", "album", "artist", "_display_name",
                    "mime_type", "_data", "duration", "_size" });
            // The row is returned only when the sort clause ends with 'limit 0,12', so the local
            // tab lists the video only if it queries its first twelve entries that way.
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) && sort.endsWith("limit 0,12")) {
                c.addRow(new Object[] { 7, "海边日出", "", "", "sunrise.mp4", "video/mp4", "/sdcard/DCIM/sunrise.mp4", 60000, 1048576L });
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void eachTabShowsWhatTheBackendReturns() throws Exception {
        AppHost.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The store must be registered before MainActivity opens, because the local tab queries
        // it.
        Robolectric.setupContentProvider(OneVideoStore.class, MediaStore.AUTHORITY);
        MainActivity main = open(true);

        String home = texts(main.findViewById(R.id.main_content));
        assertTrue(home, home.contains("精选|VR电影|") && home.contains("热门推荐") && home.contains("星际漫游"));
        String games = tab(main, R.id.game_rbtn);
        assertTrue(games, games.contains("推荐|新游|") && games.contains("热门游戏") && games.contains("密室逃脱"));
        assertTrue(tab(main, R.id.local_rbtn).contains("海边日出"));
        assertTrue(tab(main, R.id.video_rbtn).contains("新一代VR头显评测"));
        String me = tab(main, R.id.person_rbtn);
        assertTrue(me, me.contains("VR玩家") && me.contains("会员客服：工作日 9:00-18:00"));
        // For a logged-in user both the feedback red dot and the VIP entry are visible. The next
        // test expects both GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_reddot_feedback).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_vip).getVisibility());
        String vip = tab(main, R.id.vip_select);
        assertTrue(vip, vip.contains("会员大片") && vip.contains("古城探秘"));
    }

    @Test
    public void meWithoutLoginHidesVipEntryWhenSwitchedOff() throws Exception {
        // Setting status to 0 on the first entry of controls['2'] switches the VIP entry off.
        // finally sets it back to 1 because the backend data is shared.
        AppHost.backend.data().getAsJsonObject("controls").getAsJsonArray("2").get(0).getAsJsonObject().addProperty("status", 0);
        try {
            MainActivity main = open(true);
            assertTrue(tab(main, R.id.person_rbtn).contains("登录 / 注册"));
            assertEquals(View.GONE, main.findViewById(R.id.ll_vip).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.tv_reddot_feedback).getVisibility());
        } finally {
            AppHost.backend.data().getAsJsonObject("controls").getAsJsonArray("2").get(0).getAsJsonObject().addProperty("status", 1);
        }
    }

    @Test
    public void updateDialogOnlyForANewerVersion() throws Exception {
        // The static flag makes the start-up update check run. With only the seeded releases, no
        // update dialog is shown.
        ReflectionHelpers.setStaticField(MainActivity.class, "shouldShowUpdateDialog", true);
        open(true);
        assertNull(dialogWith(R.id.latest_version));

        // Adds a release with version_id 2 named '2.0', a download URL on the backend host and
        // is_force false. The dialog must then show its version name.
        JsonObject release = new JsonObject();
        release.addProperty("version_id", 2);
        release.addProperty("version", "2.0");
        release.addProperty("download_url", AppHost.backend.getHost() + "/file/appstore-2.0.apk");
        release.addProperty("description", "修复问题");
        release.addProperty("is_force", false);
        AppHost.backend.data().getAsJsonArray("releases").add(release);
        try {
            open(true);
            Dialog update = dialogWith(R.id.latest_version);
            assertEquals("2.0", ((TextView) update.findViewById(R.id.latest_version)).getText().toString());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            update.findViewById(R.id.update_btn).performClick(); // on Wi-Fi: the download starts
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Other services may have started too, so the queue is drained until
            // UpdateApkservice's intent appears. Running out leaves null, and assertNotNull fails.
            while (service != null && !service.getComponent().getClassName().endsWith("UpdateApkservice")) {
                service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            assertNotNull(service);
            assertEquals(AppHost.backend.getHost() + "/file/appstore-2.0.apk", service.getStringExtra("url"));

            Application app = RuntimeEnvironment.getApplication(); // the service queues the release to its file
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()); // Download/ under the storage root, as on a phone
            // The service runs directly with the captured intent and queues the first request in
            // the shadow DownloadManager. That request is fetched as index 0, and its destination
            // is vrstore_2.0.apk in the public Download directory.
            Robolectric.buildService(UpdateApkservice.class, service).create().startCommand(0, 1);
            DownloadManager.Request queued = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "vrstore_2.0.apk");
            assertEquals(service.getStringExtra("url"), shadowOf(queued).getUri().toString());
            assertEquals(Uri.fromFile(apk), shadowOf(queued).getDestination());
            assertTrue(apk.createNewFile()); // done: the complete broadcast for that id starts its install
            shadowOf(queued).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            while (shadowOf(app).getNextStartedActivity() != null) { } // the screens started before
            // The broadcast carries id 0, the queued request's id. The receiver matches it and
            // starts ACTION_VIEW on the APK's file URI.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
            AppHost.run(50);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(apk), install.getData());
        } finally {
            // The added release is removed so later tests see only the seed.
            AppHost.backend.data().getAsJsonArray("releases").remove(release);
        }
    }

    @Test
    public void dayRecommendOnlyWithGamesShownAndOncePerIdThenHotActivity() throws Exception {
        Application app = AppHost.onWifi();
        SpUtils.putBoolean(app, "agree", "isAgree", true);
        SpUtils.putString(app, "gameHideCode", "flag", "0"); // the system config hides games
        MainActivity main = AppHost.open(new Intent(app, MainActivity.class));
        AppHost.run(5000);
        // With games hidden, no recommendation dialog (video_layout) appears.
        assertNull(dialogWith(R.id.video_layout));
        main.finish();

        SpUtils.putString(app, "gameHideCode", "flag", "1");
        main = AppHost.open(new Intent(app, MainActivity.class));
        AppHost.run(5000);
        // With games shown, the recommendation appears and its id 1 is stored in recommendBean.
        // The next start therefore treats it as seen.
        assertNotNull(dialogWith(R.id.video_layout));
        assertEquals(1, SpUtils.getInt2(app, "recommendBean", "id", 0));
        main.finish();

        open(true); // the same recommendation again: the hot activity instead
        // The hot activity dialog is found by its title view, and its title must match the seeded
        // activity.
        assertEquals("新用户福利", ((TextView) dialogWith(R.id.act_title_tv).findViewById(R.id.act_title_tv)).getText().toString());
    }

    @Test
    public void hotActivityIsClaimedOnce() throws Exception {
        AppHost.logIn();
        MainActivity main = open(true);
        // The dialog is found by its claim button. The claim closes the dialog and shows the
        // success toast.
        Dialog act = dialogWith(R.id.btn_getact);
        act.findViewById(R.id.btn_getact).performClick();
        AppHost.run(1000);
        assertFalse(act.isShowing());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // shown again (as for a new activity): this user has claimed it, so no dialog
        SpUtils.putString(main, "hotact", "toshow", "");
        com.rentarix.appstore.utils.HotActDialogHelper.showHotActDialog(main);
        AppHost.run(1000);
        assertNull(dialogWith(R.id.btn_getact));
    }

    @Test
    public void privacyConsentAskedUntilAgreed() throws Exception {
        MainActivity main = open(false);
        Dialog consent = dialogWith(R.id.btn_ok);
        // Without consent, the dialog holding btn_ok is the consent prompt with its title.
        assertEquals("用户服务协议和隐私政策提示", ((TextView) consent.findViewById(R.id.title)).getText().toString());
        consent.findViewById(R.id.btn_ok).performClick();
        // Agreeing stores isAgree true and keeps the screen open.
        assertTrue(SpUtils.getBoolean2(main, "agree", "isAgree", false));
        assertFalse(main.isFinishing());

        main = open(false);
        // Declining the consent finishes MainActivity.
        dialogWith(R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = open(true);
        // Back is sent straight to onKeyDown. The first press only shows the toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // After 2500 ms, more than the two-second window, the next press counts as a first press
        // again and does not finish.
        AppHost.run(2500);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // The third press comes 500 ms after the second, inside two seconds, so the activity
        // finishes.
        AppHost.run(500);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
