/*
 * Tests the collected-videos and subscribed-categories screens against the backend's arrays.
 * seedState reloads those arrays from the seed file before each test, because the tests delete
 * from them. holds scans an array for records of user 10001, so assertions check the stored state
 * as well as the screen text from VideoListsTest.shown. A collection is deleted with raw touch
 * events on its ListView. A subscription is cancelled by opening the SwipeMenuRecyclerView menu
 * and drawing frames until the row's cancel item is in place; findText then finds that item by its
 * string resource.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.stub.BackendStandIn;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The user's collected videos (MyFragment ll_rss) and subscribed categories (deep link activity:BranchListActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CollectionsTest extends AppHost {

    /** Each test starts from the seed's collections and subscriptions. */
    @Before
    public void seedState() throws Exception {
        // The basedir system property, when set, anchors the seed path; otherwise the path
        // resolves against the current directory.
        byte[] json = Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), BackendStandIn.SEED));
        JsonObject seed = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        // add replaces each array outright, so deletions from an earlier test do not carry over.
        // Other arrays are left as they are.
        backend.data().add("collections", seed.get("collections"));
        backend.data().add("subscriptions", seed.get("subscriptions"));
    }

    private static boolean holds(String key, String field, String value) {
        for (JsonElement e : backend.data().getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            // Values are compared as strings, so numeric and string JSON values match alike. Every
            // record in the array must carry both user_id and the field.
            if (o.get("user_id").getAsString().equals("10001") && o.get(field).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void collectionsNewestFirstOpenAndDelete() throws Exception {
        logIn();
        CollectionActivity collections = VideoListsTest.load(CollectionActivity.class);
        String screen = VideoListsTest.shown(collections);
        // The pattern needs the title, then one video, then the other, anywhere in the screen
        // text, which checks their order.
        assertTrue(screen, screen.matches(".*我的收藏.*星空下的约定.*深海之旅.*"));

        ListView list = collections.findViewById(R.id.lslistview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(collections).getNextStartedActivity();
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is video 106, the same id whose collection is deleted below.
        assertEquals(106, detail.getIntExtra("com.rentarix.appstore.VIDEO_ID", 0));

        View row = list.getChildAt(0);
        // Touches land at the row's vertical middle, and x moves from 300 down to 60, a drag of
        // 240 pixels to the left.
        float y = row.getTop() + row.getHeight() / 2f;
        for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_UP, 60 } }) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], y, 0)); // swipe the row left
        }
        row.findViewById(R.id.delete).performClick();
        run(1000);
        // Only 106 is gone and 102 is still stored, so the delete removed one record.
        assertFalse(holds("collections", "rel_id", "106"));
        assertFalse(VideoListsTest.shown(collections).contains("星空下的约定"));
        assertTrue(holds("collections", "rel_id", "102"));
    }

    @Test
    public void collectionsEmptiedElsewhereLeaveNoRowsOnReturn() throws Exception {
        logIn();
        ActivityController<CollectionActivity> screen = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(onWifi(), CollectionActivity.class)).setup();
        run(2000);
        // The array is emptied while the screen is open. Pausing and then resuming must reload the
        // list and show the empty-state view.
        backend.data().add("collections", new JsonArray()); // all unticked on the video pages meanwhile
        screen.pause().resume();
        run(2000);
        String shown = VideoListsTest.shown(screen.get());
        assertFalse(shown, shown.contains("深海之旅"));
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.no_record).getVisibility());
    }

    @Test
    public void collectionsWhenLoggedOutAreNotAsked() throws Exception {
        // There is no logIn, so the screen must refuse with a toast and show none of the seeded
        // rows.
        CollectionActivity collections = VideoListsTest.load(CollectionActivity.class);

        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertFalse(VideoListsTest.shown(collections).contains("深海之旅"));
    }

    /** Swipes the row open and taps its cancel item, then confirms. */
    private static void cancelRow(BranchListActivity branches, int row) throws Exception {
        ViewGroup list = branches.findViewById(R.id.recycleView);
        ((SwipeMenuRecyclerView) list).smoothOpenRightMenu(row);
        Canvas screen = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) { // the frames that scroll the row open
            run(50);
            list.draw(screen);
        }
        View item = list.getChildAt(row);
        ((View) findText(item, branches.getString(R.string.aty_branch_list_cancel_item)).getParent()).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming in the dialog sends the cancel, and one second of running lets the answer
        // arrive.
        confirm.findViewById(R.id.btn_ok).performClick();
        run(1000);
    }

    private static TextView findText(View v, String text) {
        // contentEquals compares the shown CharSequence with the string. The first match in
        // depth-first order wins, and null means no view shows the text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void subscriptionsListedAndCancelledBySwipe() throws Exception {
        logIn();
        BranchListActivity branches = VideoListsTest.load(BranchListActivity.class);
        String screen = VideoListsTest.shown(branches);
        // Each category must appear with its video count, in this order.
        assertTrue(screen, screen.matches(".*我的订阅.*极限运动.*2部视频.*自然风光.*1部视频.*"));

        cancelRow(branches, 0);

        // Row 0 is category 11. Its subscription must be gone from the backend and from the
        // screen, while the other remains.
        assertFalse(holds("subscriptions", "category_id", "11"));
        screen = VideoListsTest.shown(branches);
        assertTrue(screen, !screen.contains("极限运动") && screen.contains("自然风光"));
    }

    @Test
    public void refusedCancelKeepsTheRow() throws Exception {
        logIn();
        BranchListActivity branches = VideoListsTest.load(BranchListActivity.class);
        // Index 1 is removed from the backend before row 1 is cancelled, so the cancel is refused.
        // The row must stay and the network-problem toast must appear.
        backend.data().getAsJsonArray("subscriptions").remove(1); // cancelled elsewhere meanwhile

        cancelRow(branches, 1);

        assertEquals(branches.getString(R.string.aty_branch_list_network_problem_2), ShadowToast.getTextOfLatestToast());
        assertTrue(VideoListsTest.shown(branches).contains("自然风光"));
    }
}
