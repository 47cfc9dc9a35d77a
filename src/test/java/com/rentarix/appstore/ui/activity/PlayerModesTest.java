/*
 * One test walks the video page's player through its modes, building the activity directly with
 * Robolectric.buildActivity rather than AppHost.open. The page starts with isFullscreen true,
 * fl_player_content visible and a portrait request. Tapping iv_small_fullscreen flips isFullscreen
 * to false, hides that content, asks for sensor landscape and shows the seek bar layout. The first
 * back press undoes all of this without finishing the activity; only the second back press
 * finishes it.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video page's player: small inside the page, landscape full player, and back again. */
@RunWith(RobolectricTestRunner.class)
public class PlayerModesTest extends AppHost {

    @Test
    public void embeddedPlayerGoesFullAndBackReturnsToThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailWithPlayerActivity.class);
        intent.putExtra("com.rentarix.appstore.VIDEO_ID", 7);
        VideoDetailWithPlayerActivity page = Robolectric.buildActivity(VideoDetailWithPlayerActivity.class, intent).setup().get();
        View content = page.findViewById(R.id.fl_player_content);
        assertTrue(page.isFullscreen);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        page.findViewById(R.id.iv_small_fullscreen).performClick();
        // Runs the main looper until idle so work the click posted has happened before the state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFullscreen);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_seek_layout).getVisibility());

        // In the landscape player the back press is consumed by returning to the page, so the
        // activity must not be finishing yet.
        page.onBackPressed();
        assertTrue(page.isFullscreen);
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_seek_layout).getVisibility());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
