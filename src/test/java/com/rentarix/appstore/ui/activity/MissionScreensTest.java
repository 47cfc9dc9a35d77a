/*
 * Robolectric tests drive the missions, prizes, hot-activities and messages screens against the
 * in-process backend held by AppHost. Each test opens a screen with the Intent built on
 * AppHost.onWifi(), gives it time to load with AppHost.run, finds rows by their visible text and
 * clicks them. It then checks the backend's JSON data, the view states or the Intent the click
 * started. The shown helper lays a view tree out before searching it, and SettingsScreensTest
 * reuses it for the feedback history list.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Missions, prizes, activities and messages. */
@RunWith(RobolectricTestRunner.class)
public class MissionScreensTest extends AppHost {

    /** The view in the list that shows the text, after a layout pass as on screen. */
    static TextView shown(View list, String text) {
        // Measuring exactly 720 wide and at most 4000 high, then laying out, makes adapter-backed
        // lists create their rows, which findViewById alone would not see. Every view visited by
        // the recursion is measured and laid out again with this same spec.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        // Only an exact match on the whole text counts. The search is depth-first: a parent is
        // tested before its children, and children are tested in index order, so the first
        // matching row wins.
        if (list instanceof TextView && ((TextView) list).getText().toString().equals(text)) {
            return (TextView) list;
        }
        if (list instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) list).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no view in the tree shows the text. Callers that dereference the result at
        // once fail with a NullPointerException in that case.
        return null;
    }

    /**
     * Reads the first user's account object from the backend each time it is called, so a value
     * read after a click reflects what the backend changed.
     */
    private static JsonObject account() {
        return AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("account");
    }

    /** Today's sign-in is not yet claimed (each test starts from there). */
    private static void notSignedYet() {
        // Replaces the whole taskClaims array with an empty one, so any claim made before this
        // call is dropped.
        AppHost.backend.data().add("taskClaims", new com.google.gson.JsonArray());
    }

    @Test
    public void signingInEarnsExperienceOncePerDay() throws Exception {
        // Must run before the missions screen is opened, so the list loads with the sign-in still
        // open.
        notSignedYet();
        AppHost.logIn();
        Activity missions = open(new Intent(AppHost.onWifi(), MyMissionActivity.class));
        AppHost.run(2000);
        // The baseline is read just before the click. A sign-in must add exactly 5, so a stored
        // 120 must become 125.
        int experience = account().get("experience").getAsInt();
        shown(missions.findViewById(R.id.day_mission_lv), "签到").performClick();
        AppHost.run(2000);
        assertEquals(experience + 5, account().get("experience").getAsInt());
        // After the claim the row shows the claimed label and its view is disabled. That disabled
        // view is what keeps a second claim from being made that day.
        TextView signed = shown(missions.findViewById(R.id.day_mission_lv), "已签到");
        assertFalse(signed.isEnabled());
    }

    @Test
    public void wonPrizeTakesAShippingAddress() throws Exception {
        AppHost.logIn();
        PrizesListActivity prizes = open(new Intent(AppHost.onWifi(), PrizesListActivity.class));
        AppHost.run(1500);
        // Typed as AbsListView so the item click can go through performItemClick, which reaches
        // the list's item listener rather than a child's own click listener.
        android.widget.AbsListView list = prizes.findViewById(R.id.gv_game);
        assertNotNull(shown(list, "待填写收货地址"));
        // Clicking position 0 must start the address editor carrying the first prize's order
        // number as the ordernum extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edit = shadowOf(prizes).getNextStartedActivity();
        assertEquals("LT20261201001", edit.getStringExtra("ordernum"));

        PrizesAddEditActivity address = open(edit);
        ((EditText) address.findViewById(R.id.praze_name)).setText("张三");
        ((EditText) address.findViewById(R.id.praze_phone)).setText("13800000001");
        ((EditText) address.findViewById(R.id.praze_add)).setText("北京市海淀区1号");
        // tv_right submits the form. The backend must then store name, phone and address joined by
        // single spaces, set the prize status to 1, and the editor must finish.
        address.findViewById(R.id.tv_right).performClick();
        AppHost.run(1000);
        assertTrue(address.isFinishing());
        JsonObject prize = AppHost.backend.data().getAsJsonArray("prizes").get(0).getAsJsonObject();
        assertEquals("张三 13800000001 北京市海淀区1号", prize.get("address").getAsString());
        assertEquals(1, prize.get("status").getAsInt());
    }

    @Test
    public void hotActivitiesListAndClaim() throws Exception {
        AppHost.logIn();
        Activity acts = open(new Intent(AppHost.onWifi(), HotActActivity.class));
        AppHost.run(1500);
        View list = acts.findViewById(R.id.consume_recylerview);
        assertNotNull(shown(list, "新用户福利"));
        // Clicks the first claim button found in depth-first order. The assertion searches the
        // claims array's JSON text, so any element containing the substring passes.
        shown(list, "立即领取").performClick();
        AppHost.run(1000);
        assertTrue(AppHost.backend.data().getAsJsonArray("claims").toString().contains("10001:1"));
    }

    @Test
    public void messagesListTheUsersNotifications() throws Exception {
        AppHost.logIn();
        Activity messages = open(new Intent(AppHost.onWifi(), MessageListActivity.class));
        AppHost.run(1500);
        // The match is the TextView itself, but the click handling sits on the row, so the loop
        // climbs parents until it reaches the view with id rl_message.
        View row = shown(messages.findViewById(R.id.gv_game), "欢迎来到VR应用商店");
        while (row.getId() != R.id.rl_message) {
            row = (View) row.getParent();
        }
        row.performClick(); // a video message opens its video
        Intent video = shadowOf(messages).getNextStartedActivity();
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The video id travels as an int extra; a missing extra would read as the default 0 and
        // fail the check against 101.
        assertEquals(101, video.getIntExtra("com.rentarix.appstore.VIDEO_ID", 0));

        row = shown(messages.findViewById(R.id.gv_game), "你的反馈已回复");
        while (row.getId() != R.id.rl_message) {
            row = (View) row.getParent();
        }
        row.performClick(); // a game message opens the game it refers to
        assertEquals(201, shadowOf(messages).getNextStartedActivity().getIntExtra("com.rentarix.appstore.GAME_ID", 0));
    }
}
