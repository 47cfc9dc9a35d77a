/*
 * Robolectric tests for the screen listing the phone's own videos and for its settings page.
 * phone() grants storage, registers fixed disk figures with ShadowStatFs and installs
 * TwoVideoStore under the MediaStore authority, so every test sees the same two videos and the
 * same free space. Screens are loaded and read through VideoListsTest.load and
 * VideoListsTest.shown, and replay reads the looping preference the screens write.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** The phone's own videos (MyFragment ll_videolocal) and their settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class LocalVideoTest extends AppHost {

    /** The phone's MediaStore, newest first: one video named with its format, one without. */
    public static class TwoVideoStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "title", "album", "artist", "_display_name",
                    "mime_type", "_data", "duration", "_size" });
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                // The first title and file name carry the 3D_ prefix, which the app reads as the
                // format. The second row's sunrise.mp4 carries none.
                c.addRow(new Object[] { 8, "3D_过山车", "", "", "3D_过山车.mp4", "video/mp4", "/sdcard/DCIM/3D_过山车.mp4", 90000, 2097152L });
                c.addRow(new Object[] { 7, "海边日出", "", "", "sunrise.mp4", "video/mp4", "/sdcard/DCIM/sunrise.mp4", 60000, 1048576L });
            }
            return c;
        }

        /**
         * Only query matters to the tests; the other operations return true, null or 0 and store
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A phone with storage granted, a 32 GiB disk with 8 GiB free, and two videos. */
    @Before
    public void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Arguments are block count, free blocks and available blocks. With 4096-byte blocks, 8 Mi
        // blocks give 2^35 = 34359738368 bytes and 2 Mi blocks give 8589934592 bytes. The screen
        // shows these in decimal units as 34.36 GB and 8.59 GB.
        ShadowStatFs.registerStats(app.getCacheDir(), 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        // Registering under MediaStore.AUTHORITY routes the screen's media queries to
        // TwoVideoStore.
        Robolectric.setupContentProvider(TwoVideoStore.class, MediaStore.AUTHORITY);
    }

    private static boolean replay() {
        // Defaults to false when the localvideo preferences hold no replay value.
        return SpUtils.getBoolean2(RuntimeEnvironment.getApplication(), "localvideo", "replay", false);
    }

    @Test
    public void deviceVideoPlaysInTheChosenFormat() throws Exception {
        MyLocalVideoActivity local = VideoListsTest.load(MyLocalVideoActivity.class);
        String screen = VideoListsTest.shown(local);
        // The pattern requires the storage line first, then the two titles in the cursor's order.
        assertTrue(screen, screen.matches(".*总空间 34\\.36 GB/剩余 8\\.59 GB.*3D_过山车.*海边日出.*"));

        ListView list = local.findViewById(R.id.listViewFinal);
        list.performItemClick(list.getChildAt(1), 1, 1); // no format in the name: the format popup
        run(500);
        // Choosing tv_3d in the popup starts the player with videoFormat 2 and the row's path as
        // moviePath. That is the same format the prefixed video gets without asking.
        local.findViewById(R.id.tv_3d).performClick();
        Intent play = shadowOf(local).getNextStartedActivity();
        assertEquals(GeleeVrPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("videoLocal", false));
        assertEquals(2, play.getIntExtra("videoFormat", 0));
        assertEquals("/sdcard/DCIM/sunrise.mp4", play.getStringExtra("moviePath"));

        // rl_right on the title bar opens the settings page.
        local.findViewById(R.id.rl_right).performClick();
        assertEquals(LocalVideoSettingsActivity.class.getName(),
                shadowOf(local).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoNamedWithItsFormatPlaysWithoutAsking() throws Exception {
        MyLocalVideoActivity local = VideoListsTest.load(MyLocalVideoActivity.class);
        ListView list = local.findViewById(R.id.listViewFinal);
        // Row 0 is the prefixed video. The player starts at once, and the null lookup of tv_3d
        // below shows no format popup was added.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent play = shadowOf(local).getNextStartedActivity();
        assertEquals(2, play.getIntExtra("videoFormat", 0));
        assertEquals(null, local.findViewById(R.id.tv_3d));
    }

    @Test
    public void settingsTurnLoopingOffAndTheChoiceStays() throws Exception {
        VideoListsTest.load(MyLocalVideoActivity.class); // the first visit turns looping on
        assertTrue(replay());

        LocalVideoSettingsActivity settings = VideoListsTest.load(LocalVideoSettingsActivity.class);
        // The looping switch carries the id cb_wifi_download. Its checked state mirrors the replay
        // preference, and a click writes the new value immediately.
        CheckBox loop = settings.findViewById(R.id.cb_wifi_download);
        assertTrue(loop.isChecked());
        loop.performClick();
        assertFalse(replay());

        VideoListsTest.load(MyLocalVideoActivity.class); // a later visit keeps the user's choice
        assertFalse(replay());
    }
}
