/*
 * Runs the player ad SDK end to end under Robolectric and prints each stage: registration, turning
 * the ad XML into positions, the ads shown around a fake player as its position moves, the
 * start-up ad, the exit and recommendation views, and the reports the local server collected.
 * ExamplePlayer and ExampleUI are the player and screen the SDK drives. The test moves the
 * player's position by hand and lets time pass with waitFor, which really sleeps, and idle, which
 * advances the main looper's clock.
 */
package com.belsalio.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belsalio.stub.AdServerHandler;
import com.cylalor.tv.common.ap.AdParser;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.controller.v30.AdController;
import com.belsalio.sdk.core.view.v30.ExitAdView;
import com.belsalio.sdk.core.view.v30.ExitAdView2;
import com.belsalio.sdk.core.view.v30.RecommendedADView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/**
 * Example of the player ad SDK against the ad-service stand-in:
 * mvn -q test -Dtest=VAdSDKExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VAdSDKExample {

    /** A player whose position the example moves; the ad SDK sits between it and its caller. */
    static class ExamplePlayer implements IAdPlayer {
        /**
         * Written by the test thread and read through originalGetCurrentPosition, possibly from
         * another thread, hence volatile.
         */
        volatile int position;
        IAdPlayerOperationHandler handler;
        IAdPlayerEventListener listener;

        /**
         * Keeps the handler and listener given here; run() uses player.handler only after
         * initEpgPlayerAd, and a null handler at that point would throw.
         */
        public void originalInit(Context c, IAdPlayerOperationHandler h, IAdPlayerEventListener l) { handler = h; listener = l; }
        public void originalPrepare(String url) {
            System.out.println("  player: prepare (" + url.length() + " chars of play answer)");
            // Reports prepared at once and passes a callback that prints when it is invoked.
            listener.onPrepared(() -> System.out.println("  player: prepared, movie may start"));
        }
        public void originalStart() { System.out.println("  player: start"); }
        public void originalPause() { System.out.println("  player: pause"); }
        public void originalStop() { System.out.println("  player: stop"); }
        public void originalReset() { System.out.println("  player: reset"); }
        public void originalSeek(int pos) { position = pos; System.out.println("  player: seek " + pos); }
        /**
         * 7200 * 1000 = 7,200,000 ms, a two-hour movie.
         */
        public int originalGetDuration() { return 7200 * 1000; }
        public int originalGetCurrentPosition() { return position; }
        public boolean isAutoPushCurrentPosition() { return false; }
    }

    static class ExampleUI implements IAdPlayerUIController {
        final RelativeLayout adView;
        ExampleUI(RelativeLayout v) { adView = v; }
        public ViewGroup getAdView() { return adView; }
        public void onAdEvent(AdEvent e) { System.out.println("  ui: ad event " + e.getAdType() + " " + e.getAdStatus()); }
        public void setCanSeek(boolean b) { }
        public void setCanExit(boolean b) { }
        public void onMovieStart() { System.out.println("  ui: movie starts"); }
        public void onSeek(int p) { System.out.println("  ui: seek to " + p); }
        public void onExit() { System.out.println("  ui: exit player"); }
    }

    @Test
    public void run() throws Exception {
        // The server is stopped in the finally block, so a failed step does not leave its port
        // open.
        AdServerHandler ads = new AdServerHandler();
        HttpServer server = AdTestHost.startStandIn(ads);
        try {
            Application app = RuntimeEnvironment.getApplication();

            System.out.println("1. init and register");
            VAdSDK sdk = AdTestHost.startSdk(app, server);
            // The unknown name is tried first, so the output shows the answer for an unregistered
            // app before the real registration.
            System.out.println("  register(unknown) = " + sdk.register("no-such-app"));
            System.out.println("  register(rentarix-appstore) = " + sdk.register("rentarix-appstore"));

            System.out.println("2. ad XML -> positions");
            String adurl = sdk.getEpgAdRequestUrl("m100", "f1", "", "1");
            System.out.println("  version " + sdk.getAdVersion() + ", EPG ad request " + adurl);
            // the auth daemon fetches adurl and answers the play request with the ad XML in <adxml>
            String playAnswer = "<ad><status>0</status><playurl>http://127.0.0.1/movie.ts</playurl><adxml><![CDATA["
                    + new AdController().request(adurl) + "]]></adxml></ad>";
            // playAnswer wraps the ad XML fetched from adurl in CDATA inside adxml, so AdParser
            // hands it back unchanged and getAdInfos parses it into positions.
            AdParser adParser = new AdParser(playAnswer);
            adParser.parser();
            for (AdPos pos : sdk.getAdInfos(adParser.getAd().getAdxml())) {
                System.out.println("  " + pos.id + " allLength=" + pos.allLength);
                for (MediaInfo m : pos.mediaInfoList) {
                    System.out.println("      " + m.getSource() + " start=" + m.getStarttime() + " length=" + m.getLength() + " skip=" + m.getSkiptype());
                }
            }

            System.out.println("3. ads around the player");
            Activity activity = AdTestHost.shownActivity();
            RelativeLayout adView = new RelativeLayout(activity);
            activity.setContentView(adView);
            ExamplePlayer player = new ExamplePlayer();
            sdk.initEpgPlayerAd(activity, player, new ExampleUI(adView));
            player.handler.onPrepare(playAnswer);
            // Two real waits give the SDK's threads time to load the ads; idle(4) then moves the
            // main looper on four seconds so delayed posts run.
            waitFor(1000);
            waitFor(1500);
            System.out.println("  loading ad on screen: " + describe(adView));
            idle(4);
            // Starts at position 0 and prints the pre-roll countdown, then sets position 5000 ms
            // and allows a real wait and 16 s of looper time before printing the screen again.
            player.handler.onStart(0);
            System.out.println("  pre-roll countdown: " + describe(adView));
            player.position = 5000;
            waitFor(1200);
            idle(16);
            System.out.println("  after pre-roll: " + describe(adView));
            // (15 + 60) * 1000 = 75,000 ms, printed as the overlay at 60 s; the later positions
            // use the same sum, giving 620,000 ms for the mid-roll and 715,000 ms before the
            // pause.
            player.position = (15 + 60) * 1000;
            waitFor(1200);
            System.out.println("  overlay at 60 s: " + describe(adView));
            // The position moves one more second before OK is pressed, then the next started
            // activity is read to show whether the overlay led to an install intent.
            player.position += 1000;
            player.handler.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
            waitFor(1500);
            System.out.println("  OK on overlay -> install intent: " + next(app));
            player.position = (15 + 605) * 1000;
            waitFor(1200);
            System.out.println("  mid-roll: " + describe(adView));
            player.position = (15 + 700) * 1000;
            waitFor(1200);
            // Pausing shows the pause ad; onStart and BACK follow at once, and the screen is
            // printed right after BACK to catch the exit ad before idle(6) lets it run.
            player.handler.onPause();
            waitFor(1500);
            System.out.println("  pause ad: " + describe(adView));
            player.handler.onStart();
            player.handler.onKeyDown(KeyEvent.KEYCODE_BACK);
            System.out.println("  exit ad: " + describe(adView));
            idle(6);
            // Releases the player ads before the start-up ad is shown in the same activity.
            sdk.releasePlayerAd();

            System.out.println("3b. start-up ad");
            // updateApkStartAd runs before showApkStartAd, and the splash layout is added under
            // adView so it sits in the shown window; the lambda prints when the start-up ad ends.
            sdk.updateApkStartAd(app);
            RelativeLayout splash = new RelativeLayout(activity);
            adView.addView(splash);
            System.out.println("  showApkStartAd = " + sdk.showApkStartAd(splash, () -> System.out.println("  start-up ad ended")));
            waitFor(1500);
            idle(4);

            System.out.println("4. exit and recommendation views");
            // rec.get(0) and the get(0) calls below need at least one position per request; an
            // empty list throws IndexOutOfBoundsException.
            List<AdPos> rec = sdk.getAdInfos(VAdType.AD_PLAY_D_EXIT, "", "", "", "");
            ExitAdView exitAdView = new ExitAdView(activity);
            exitAdView.setView(rec.get(0), activity, registerOf(sdk));
            System.out.println("  ExitAdView items: " + exitAdView.getItem().size());
            HashMap<String, AdPos> grid = new HashMap<>();
            // The four positions are kept by id so RecommendedADView gets all of them and
            // ExitAdView2 can reuse 13161812.
            for (String id : new String[]{"13161810", "13161811", "13161812", "13161813"}) {
                grid.put(id, sdk.getAdInfos(id, "", "", "", "").get(0));
            }
            RecommendedADView recommended = new RecommendedADView(activity);
            recommended.setReportUrl(registerOf(sdk).defaultreporturl);
            recommended.setData(grid);
            ((ViewGroup) recommended.getChildAt(0)).performClick();
            // Clicking the first slot should open a dialog holding a WebView, so the latest dialog
            // is taken and its decor view searched for it.
            android.app.Dialog web = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.webkit.WebView webView = AdTestHost.findWebView(web.getWindow().getDecorView());
            System.out.println("  RecommendedADView slot 1 clicked -> web page " + shadowOf(webView).getLastLoadedUrl());
            ((com.belsalio.sdk.core.view.v30.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android")).exit();
            // Printed after exit() was called on the object registered as "android", to show
            // whether that closed the dialog.
            System.out.println("  page called android.exit() -> dialog showing: " + web.isShowing());
            ExitAdView2 exitAdView2 = new ExitAdView2(activity);
            exitAdView2.setReportUrl(registerOf(sdk).defaultreporturl);
            // The listener prints the index and name of the item reported back; the click that
            // follows goes to the first child of the view's first child.
            exitAdView2.setData(grid.get("13161812"), (i, m) -> System.out.println("  ExitAdView2 item " + i + " " + m.getName()));
            ((ViewGroup) ((ViewGroup) exitAdView2.getChildAt(0)).getChildAt(0)).performClick();
            // A real wait so the download can complete before the next started activity is checked
            // for an install intent.
            waitFor(1500);
            System.out.println("  download -> install intent: " + next(app));

            System.out.println("5. reports received by the stand-in");
            // One more second so reports sent from other threads arrive before the list is
            // printed.
            waitFor(1000);
            for (String r : ads.reports()) {
                System.out.println("  " + r);
            }
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    /**
     * Reads the private mAdRegister field by reflection to get defaultreporturl and the register
     * ExitAdView needs; renaming the field makes this throw NoSuchFieldException.
     */
    private static com.belsalio.sdk.core.base.AdRegister registerOf(VAdSDK sdk) throws Exception {
        java.lang.reflect.Field f = VAdSDK.class.getDeclaredField("mAdRegister");
        f.setAccessible(true);
        return (com.belsalio.sdk.core.base.AdRegister) f.get(sdk);
    }

    private static String next(Application app) {
        // Each call removes one intent from Robolectric's queue of started activities, so it
        // reports only the next one; an empty queue gives "none".
        android.content.Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? "none" : i.getAction() + " " + i.getData();
    }

    private static String describe(ViewGroup g) {
        // Lists each direct child's class name, adding the text for TextViews, for example
        // TextView("5") ImageView; an empty group gives "(nothing)".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            sb.append(v.getClass().getSimpleName());
            if (v instanceof android.widget.TextView) {
                sb.append("(\"").append(((android.widget.TextView) v).getText()).append("\")");
            }
            sb.append(' ');
        }
        return sb.length() == 0 ? "(nothing)" : sb.toString();
    }

    /** Lets the SDK's own timer thread and HTTP threads run, then handles what they posted. */
    private static void waitFor(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(int seconds) {
        // idleFor advances the main looper's clock by the given seconds and runs whatever becomes
        // due, without real waiting, so delayed posts such as countdowns fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
