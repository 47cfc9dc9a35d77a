/*
 * Drives the EPG player ad flow through the operation handler that the SDK passes to a fake
 * IAdPlayer, using a real layout as the ad view and a local ad server. setUp fetches ad XML and
 * plays it, so every test starts with the loading ad gone and the 15 s pre-roll just begun. Tests
 * then move Robolectric's main-looper clock with idle and set the fake player's position. events
 * records ad events, seeks, movie start and exit in order, and the assertions read it.
 */
package com.belsalio.sdk.core.controller.v30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.AdTestHost;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.view.v30.EpgExitView;
import com.belsalio.stub.AdServerHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEpgPlayerControllerTest {
    private AdServerHandler ads;
    private HttpServer server;
    private RelativeLayout adView;
    private final List<String> events = new ArrayList<String>();
    /**
     * volatile so a value written by a test is seen when the SDK reads the player position off the
     * test thread.
     */
    private volatile int position;
    /**
     * Set only when the SDK calls originalInit during initEpgPlayerAd; every later step drives the
     * SDK through it, so nothing may use it before setUp's init.
     */
    private IAdPlayerOperationHandler handler;

    private final IAdPlayer player = new IAdPlayer() {
        public void originalInit(Context c, IAdPlayerOperationHandler h, IAdPlayerEventListener l) { handler = h; }
        public void originalPrepare(String url) { }
        public void originalStart() { }
        public void originalPause() { }
        public void originalStop() { }
        public void originalReset() { }
        public void originalSeek(int pos) { events.add("seek " + pos); }
        // A two-hour movie of 7,200,000 ms, long enough to hold the overlay at 60 s and the
        // mid-roll at 600 s.
        public int originalGetDuration() { return 7200 * 1000; }
        public int originalGetCurrentPosition() { return position; }
        public boolean isAutoPushCurrentPosition() { return false; }
    };

    @Before
    public void setUp() throws Exception {
        ads = new AdServerHandler();
        server = AdTestHost.startStandIn(ads);
        Activity activity = AdTestHost.shownActivity();
        adView = new RelativeLayout(activity);
        activity.setContentView(adView);
        VAdSDK sdk = AdTestHost.startSdk(activity, server);
        sdk.register("rentarix-appstore");
        sdk.initEpgPlayerAd(activity, player, new IAdPlayerUIController() {
            public ViewGroup getAdView() { return adView; }
            public void onAdEvent(AdEvent e) { events.add(e.getAdType() + " " + e.getAdStatus()); }
            public void setCanSeek(boolean b) { }
            public void setCanExit(boolean b) { }
            public void onMovieStart() { events.add("movie"); }
            public void onSeek(int p) { }
            public void onExit() { events.add("exit"); }
        });
        // The whole play sequence runs in setUp, so each test begins with the pre-roll started at
        // movie time 0.
        play(new AdController().request(sdk.getEpgAdRequestUrl("m1", "f1", "", "1")));
    }

    private void play(String adXml) throws InterruptedException {
        // onPrepare gets the same <ad> wrapper a play answer carries, with the fetched XML inside
        // CDATA.
        handler.onPrepare("<ad><playurl>http://127.0.0.1/m.ts</playurl><adxml><![CDATA[" + adXml + "]]></adxml></ad>");
        awaitChild("EpgExitView"); // the 3 s loading ad, once the XML is parsed
        // Four seconds clears the 3 s loading ad before onStart(0) begins playback.
        idle(4);
        handler.onStart(0);
    }

    @After
    public void tearDown() {
        // onReset ends playback before release, just as the second-movie test does before it plays
        // again.
        handler.onReset();
        VAdSDK.getInstance().release();
        server.stop(0);
    }

    @Test
    public void preRollCountsDownReportsEachClipThenStartsTheMovie() throws Exception {
        // By this point the only event is the loading ad's start, given as its getAdType and
        // getAdStatus.
        assertEquals("[LOADING AD_START]", events.toString());
        // The first child is the countdown label, which shows the pre-roll's full 15 s.
        assertEquals("广告 15 秒", ((TextView) adView.getChildAt(0)).getText().toString());
        // After 9 s of the 15 s pre-roll the movie must not have started; 7 more seconds, 16 in
        // all, take it past the end.
        idle(9);
        assertFalse(events.contains("movie"));
        idle(7);
        assertTrue(events.contains("movie"));
        assertEquals(0, adView.getChildCount());
        // Each of the two pre-roll clips sends its own report, with amid 2201 and 2202.
        assertTrue(AdTestHost.awaitReport(ads, "amid=2201"));
        assertTrue(AdTestHost.awaitReport(ads, "amid=2202"));
    }

    @Test
    public void backDuringTheMovieShowsTheExitAdThenExits() throws Exception {
        // 16 s takes the test past the pre-roll into the movie.
        idle(16);
        handler.onKeyDown(KeyEvent.KEYCODE_BACK);
        // Back does not exit at once: the exit ad is added on top, and onExit fires only after it
        // has shown, within 6 s.
        assertTrue(adView.getChildAt(adView.getChildCount() - 1) instanceof EpgExitView);
        assertFalse(events.contains("exit"));
        idle(6);
        assertTrue(events.contains("exit"));
    }

    @Test
    public void pauseShowsThePauseAdAndResumeRemovesIt() throws Exception {
        idle(16);
        handler.onPause();
        // The pause ad is the only child, because the pre-roll views were removed when the movie
        // started.
        assertEquals(1, adView.getChildCount());
        assertTrue(AdTestHost.awaitReport(ads, "amid=2401"));
        handler.onStart();
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void seekIntoAMidRollSnapsToItsStartAndPositionsHideThePreRoll() throws Exception {
        idle(16);
        handler.onSeek(605 * 1000);
        // 605 s lies after the mid-roll start at 600 s, so the seek moves back to 600 s, and the
        // player time adds the 15 s pre-roll to give 615,000 ms.
        assertTrue(events.toString(), events.contains("seek " + (15 + 600) * 1000));
        position = 20 * 1000;
        // Reading the position back takes the pre-roll off: a player at 20,000 ms reports 20,000 −
        // 15,000 = 5,000 ms.
        assertEquals(5 * 1000, handler.getCurrentPosition());
    }

    @Test
    public void theNextMovieWithoutAMidRollSeeksFreely() throws Exception {
        handler.onReset();
        play(new AdController().request(VAdSDK.getInstance().getEpgAdRequestUrl("m2", "f1", "", "1"))
                .replaceAll("<adpos id=\"17101210\"[\\s\\S]*?</adpos>", ""));
        idle(16);
        handler.onSeek(605 * 1000);
        // With no mid-roll the seek stays at 605 s and is only shifted by the pre-roll, giving
        // 620,000 ms.
        assertTrue(events.toString(), events.contains("seek " + (15 + 605) * 1000));
    }

    @Test
    public void overlayShowsAtItsSecondAndOkOpensItsApp() throws Exception {
        idle(16);
        // 75 s of player time is 60 s into the movie once the 15 s pre-roll is taken off.
        position = (15 + 60) * 1000;
        awaitChild("SudokuView"); // the player's position is read every second
        handler.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(AdTestHost.awaitReport(ads, "uv=1&type=0"));
    }

    private void awaitChild(String name) throws InterruptedException {
        // Up to 50 rounds of 100 ms, about 5 s of real time, for work done off the main thread to
        // post its view.
        for (int i = 0; i < 50; i++) {
            // idle(0) runs tasks that are already due without moving the clock, so posted view
            // additions are applied before the children are checked.
            idle(0);
            for (int c = 0; c < adView.getChildCount(); c++) {
                if (adView.getChildAt(c).getClass().getSimpleName().equals(name)) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(name + " not shown");
    }

    private static void idle(int seconds) {
        // Advances Robolectric's virtual main-looper clock and runs the delayed tasks that fall
        // due, such as countdowns, without any real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
