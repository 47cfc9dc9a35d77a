/*
 * Checks ActivityStack bookkeeping under Robolectric by building real activities with setup() and
 * tearing them down. Destroying the only tracked page is expected to empty the stack and start
 * MainActivity from that page. Destroying a page while another is still below is expected to start
 * nothing, and finishAll() then finishes the remaining page. The count assertions assume the
 * shared ActivityStack holds no other activity when a test begins.
 */
package com.rentarix.appstore.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.activity.SystemInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A game page opened on its own (e.g. from a push) returns to the main screen when it closes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest extends AppHost {

    @Test
    public void lastPageClosingOpensMain() {
        // setup() drives the activity through create, start and resume, so it should already be
        // the stack's single entry on the next line.
        ActivityController<GameDetailInfoActivity> game = Robolectric.buildActivity(GameDetailInfoActivity.class).setup();
        assertEquals(1, ActivityStack.getInstance().getActivityCount());
        // Walks the lifecycle down to destroy; the stack is expected to drop the page here and,
        // finding itself empty, launch the main screen.
        game.pause().stop().destroy();
        assertEquals(0, ActivityStack.getInstance().getActivityCount());
        // The shadow records intents started from this activity; getNextStartedActivity returns
        // null when none was started, which the second test relies on.
        Intent next = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pageClosingOverAnotherOneOpensNothing() {
        ActivityController<SystemInfoActivity> below = Robolectric.buildActivity(SystemInfoActivity.class).setup();
        ActivityController<GameDetailInfoActivity> game = Robolectric.buildActivity(GameDetailInfoActivity.class).setup();
        game.pause().stop().destroy();
        assertNull(shadowOf(game.get()).getNextStartedActivity());

        // The lower page was never destroyed, so it is still tracked and finishAll is expected to
        // call finish on it.
        ActivityStack.getInstance().finishAll();
        assertEquals(true, below.get().isFinishing());
    }
}
