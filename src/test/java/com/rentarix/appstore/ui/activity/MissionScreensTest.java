package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Missions, prizes, activities and messages (M1-M5). */
@RunWith(RobolectricTestRunner.class)
public class MissionScreensTest extends AppHost {

    /** The view in the list that shows the text, after a layout pass as on screen. */
    static TextView shown(View list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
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
        return null;
    }

    private static JsonObject account() {
        return AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("account");
    }

    @Test
    public void signingInEarnsExperienceOncePerDay() throws Exception {
        AppHost.logIn();
        Activity missions = open(new Intent(AppHost.onWifi(), MyMissionActivity.class));
        AppHost.run(2000);
        int experience = account().get("experience").getAsInt();
        shown(missions.findViewById(R.id.day_mission_lv), "签到").performClick();
        AppHost.run(2000);
        assertEquals(experience + 5, account().get("experience").getAsInt());
        TextView signed = shown(missions.findViewById(R.id.day_mission_lv), "已签到");
        assertFalse(signed.isEnabled());
    }
}
