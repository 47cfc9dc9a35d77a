/*
 * Walks the app by dispatched touches on a 360 × 740 dp screen: launch and splash, main screen,
 * consent dialog, every tab, the first home video, sign-in, then each row of the person tab.
 * touch() scrolls a control into view, then uses reachable() to check that its centre is on the
 * screen and that hit() finds it, or a relative of it, there. Only then does it send a down and an
 * up event. check() applies the same size and reach rules to every visible clickable view of a
 * screen, and drops the on-screen rule inside lists and scrolling containers. AppHost.run gives
 * the app and its services time between steps.
 */
package com.rentarix.appstore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The way in from the start, by touch, on a phone of 360 x 740 dp: splash, consent dialog, every tab, the first
 * video of the home tab, sign-in from the 我的 tab and the screen of each of its rows. Every control shown on the
 * way has a size, lies on the screen (or in a list or scroll view) and takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalkTest extends AppHost {
    /**
     * home_rbtn comes last so the home tab is showing when its first video is touched after the
     * loop.
     */
    private static final int[] TABS = {R.id.game_rbtn, R.id.local_rbtn, R.id.video_rbtn, R.id.vip_select, R.id.person_rbtn, R.id.home_rbtn};
    private static final int[] ROWS = {R.id.ll_history, R.id.ll_mydownload, R.id.ll_videolocal, R.id.my_mission, R.id.ll_vip,
            R.id.ll_my_wallet, R.id.my_vod_rl, R.id.ll_vr_repository, R.id.ll_feedback, R.id.ll_rss, R.id.ll_activation_code,
            R.id.hot_activity_rl, R.id.my_recommend, R.id.iv_setting, R.id.ll_person_page};

    @Test
    public void everyWayInFromTheStartTakesATouch() throws Exception {
        Application app = AppHost.onWifi();
        // registerStats takes the block count, free blocks and available blocks, here 8 M, 2 M and
        // 2 M. Code that checks free space on the cache and data directories then finds some.
        ShadowStatFs.registerStats(app.getCacheDir(), 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024); // the phone's disk
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        Activity splash = AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppHost.run(5000);
        touch(splash.findViewById(R.id.btn_govr));
        // MainActivity is built from the intent the splash started. The controller is kept so it
        // can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next(app)).setup();
        MainActivity main = controller.get();
        AppHost.run(5000);
        // The consent dialog is the latest dialog shown. Its whole window is checked before its ok
        // button is touched.
        touch(check(dialog().getWindow().getDecorView()).findViewById(R.id.btn_ok)); // consent
        AppHost.run(3000);

        for (int tab : TABS) {
            touch(main.findViewById(tab));
            AppHost.run(3000);
            check(main.getWindow().getDecorView());
        }
        // shown() returns the first gv_video that is actually shown, passing over any hidden view
        // with the same id.
        touch(((ViewGroup) shown(main.getWindow().getDecorView(), R.id.gv_video)).getChildAt(0)); // the first video of the home tab
        Activity video = AppHost.open(next(app));
        AppHost.run(3000);
        check(video.getWindow().getDecorView());
        video.finish();

        touch(main.findViewById(R.id.person_rbtn));
        touch(main.findViewById(R.id.ll_login));
        LoginActivity login = AppHost.open(next(app));
        check(login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("vr2024");
        touch(login.findViewById(R.id.btn_login));
        // Up to 160 steps of 50 ms, 8 s of app time, for the login screen to finish.
        for (int i = 0; i < 160 && !login.isFinishing(); i++) AppHost.run(50);
        assertTrue(UserManager.isLoggedIn());

        // Pausing and resuming puts MainActivity through the same callbacks as returning to it
        // after another screen closes.
        controller.pause().resume();
        AppHost.run(2000);
        check(main.getWindow().getDecorView());
        for (int row : ROWS) {
            touch(main.findViewById(row));
            Activity screen = AppHost.open(next(app));
            AppHost.run(2000);
            check(screen.getWindow().getDecorView());
            screen.finish();
            controller.pause().resume();
        }
    }

    private static Intent next(Application app) {
        // Takes the oldest started-activity intent not yet taken, and fails the test when the last
        // touch opened nothing.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return next;
    }

    private static View shown(View v, int id) {
        // A depth-first search for a view with this id for which isShown holds (it and all its
        // ancestors visible), so a hidden copy of the id is skipped.
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static Dialog dialog() {
        Dialog top = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", top != null && top.isShowing());
        return top;
    }

    /** Every control shown in root has a size and, unless in a list or scroll view, is on the screen and takes a touch. */
    private static View check(View root) {
        check(root, root, false);
        return root;
    }

    private static void check(View root, View v, boolean scrolled) {
        if (v.getVisibility() != View.VISIBLE) return;
        // scrolled is true below a list, ScrollView or ViewPager. Those children may lie outside
        // the visible area, so they get only the size check.
        boolean list = v instanceof AbsListView || isA(v.getClass(), "RecyclerView"); // a list, empty or not, is no control
        if (v.isClickable() && !list && !scrolled) reachable(root, v);
        if (v.isClickable() && !list) assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        if (v instanceof ViewGroup) {
            boolean inner = scrolled || list || v instanceof ScrollView || isA(v.getClass(), "ViewPager") || isA(v.getClass(), "ScrollView");
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(root, ((ViewGroup) v).getChildAt(i), inner);
        }
    }

    /**
     * Matches by simple name up the superclass chain. Library RecyclerViews and ViewPagers, and
     * classes such as NestedScrollView, therefore match without the test referring to them.
     */
    private static boolean isA(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) if (c.getSimpleName().contains(name)) return true;
        return false;
    }

    private static String name(View v) {
        // Example: a Button with id btn_ok and text OK reads Button#btn_ok "OK".
        String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
    }

    /** The centre of v on root's window, checked: v has a size, the point is on the screen and a touch there reaches v. */
    private static float[] reachable(View root, View v) {
        // Example: a 100 × 40 px view at screen (20, 300), under a root at (0, 0), has its centre
        // at (70, 320). That point must lie within widthPixels × heightPixels, and hit() is then
        // asked at (70, 320) in root coordinates.
        int[] r = new int[2], p = new int[2];
        root.getLocationOnScreen(r);
        v.getLocationOnScreen(p);
        assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        int w = v.getResources().getDisplayMetrics().widthPixels, h = v.getResources().getDisplayMetrics().heightPixels;
        float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
        assertTrue(name(v) + " is off the screen at " + x + "," + y, x >= 0 && y >= 0 && x < w && y < h);
        View hit = hit(root, x - r[0], y - r[1]);
        // related accepts the hit view itself, a clickable ancestor of v, or a clickable
        // descendant of it.
        assertTrue(name(v) + " is covered by " + (hit == null ? "nothing that takes a touch" : name(hit)), related(hit, v));
        return new float[] {x - r[0], y - r[1]};
    }

    /** The view that takes a touch at (x, y): topmost child first, then the deepest clickable one. */
    private static View hit(View v, float x, float y) {
        // An invisible view, or a point outside this view's bounds, takes no touch.
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried last first, since later children are drawn on top. The point is
            // moved into the child's frame by adding this view's scroll and subtracting the
            // child's left and top.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                View h = hit(c, x + v.getScrollX() - c.getLeft(), y + v.getScrollY() - c.getTop());
                if (h != null) return h;
            }
        }
        // If no child took the touch, this view takes it when clickable. Otherwise null lets the
        // parent decide.
        return v.isClickable() ? v : null;
    }

    private static boolean related(View a, View b) {
        // True when either view is the other or one of its ancestors. A null hit gives false.
        for (View v = a; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == b) return true;
        for (View v = b; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == a) return true;
        return false;
    }

    private static void touch(View v) {
        assertNotNull("no such control", v);
        View root = v.getRootView();
        // With immediate true the scroll happens at once instead of animating. The idle lets the
        // new layout settle before the centre is measured.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled to, as a user would
        shadowOf(Looper.getMainLooper()).idle();
        float[] at = reachable(root, v);
        long now = SystemClock.uptimeMillis();
        // The down event must be consumed, or no click can follow. The up event 50 ms later
        // completes the touch.
        assertTrue(root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0)));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // A View posts its click on ACTION_UP, so the looper is idled to run the click handler.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
