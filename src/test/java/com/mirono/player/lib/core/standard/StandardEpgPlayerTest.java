/*
 * Runs StandardEpgPlayer on Robolectric's main looper against a PortalStandIn whose play report
 * endpoint is served by a StatisticsHandler. Each test gets a play string from the auth daemon's
 * query endpoint, advances the looper to simulate playback, and reads the reported session states
 * back from the handler. Shadow media is 120 s long so that time-based behaviour can be checked.
 */
package com.mirono.player.lib.core.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.NetUtil;
import com.cylalor.tv.stub.PortalStandIn;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.player.lib.core.report.EpgReport;
import com.mirono.statistics.report.ReportManager;
import com.mirono.statistics.stub.StatisticsHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandardEpgPlayerTest {
    private PortalStandIn portal;
    private StatisticsHandler stats;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        portal = new PortalStandIn(new File("stubs/com/cylalor/tv/stub/portal-data.json"));
        stats = new StatisticsHandler(StatisticsHandler.SEED);
        // Mounts the statistics handler as the playReport endpoint on "/stat/play", so every
        // report request and its reply is recorded.
        portal.addEndpoint("playReport", "/stat/play", stats);
        AuthManager.GetInstance().init(portal.asAuth(), app, true);
        AuthManager.GetInstance().startAuth();
        ReportManager.getInstance().init(app);
        // Every data source reports a 120000 ms duration, so a 60 s preview or a 60000 ms seek
        // lies inside the media.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(120000, 0));
    }

    @After
    public void tearDown() {
        // Releases the reporter before the PortalStandIn stops, so no late report targets a
        // stopped server.
        ReportManager.getInstance().release();
        portal.stop();
    }

    /** Plays the auth daemon's play string through the standard EPG player with the EPG report. */
    @Test
    public void playbackIsReportedAsSessionStatesAndHeartbeat() throws Exception {
        EpgReport report = new EpgReport();
        report.initReport(app, "1.0", "app1");
        report.notifyPlayAuthStart("M1002", "1", "epg1", "cp1", "", null, null, null);
        StandardEpgPlayer player = new StandardEpgPlayer();
        player.initPlayer(new MironoMediaPlayer(app), app, null, report);

        player.prepare(playString("M1002", "1"));
        // A zero duration runs only the tasks already queued, which completes the prepare without
        // moving the clock. The 30 s idle after start gives the heartbeat time to run.
        idle(Duration.ZERO);
        assertEquals(IPlayer.Status.Prepared, player.getStatus());
        player.start();
        idle(Duration.ofSeconds(30));
        player.pause();
        player.start();
        player.seekTo(60000);
        player.stop();

        List<String> states = waitForStates(8);
        // Only successfully answered state reports are counted, in the order received. The last
        // one, 4, is the stop.
        assertEquals("[2, 7, 8, 3, 5, 6, 9, 4]", states.toString());
        String id = stats.getSessions().keySet().iterator().next();
        // Strips the play time from the session record so that only its final state is compared.
        assertEquals("state 4", stats.getSessions().get(id).replaceAll(", playtime .*", ""));
        assertTrue(stats.getReceived().get(0).path.contains("action=player_create_sess"));
    }

    /** The unordered charged film M1003 plays its 60 s preview from the daemon's play string and stops there. */
    @Test
    public void previewEndsPlaybackAtThePreviewTime() throws Exception {
        StandardEpgPlayer player = new StandardEpgPlayer();
        player.initPlayer(new MironoMediaPlayer(app), app, null, null);
        player.prepare(playString("M1003", "M1003F1"));
        idle(Duration.ZERO);
        player.start();
        // At 58 s playback is still short of the 60 s preview, and 3 s later, at 61 s, it has
        // completed. That keeps the position below 62000 ms.
        idle(Duration.ofSeconds(58));
        assertEquals(IPlayer.Status.Started, player.getStatus());
        idle(Duration.ofSeconds(3));
        assertEquals(IPlayer.Status.Completed, player.getStatus());
        assertTrue(player.getCurrentPosition() < 62000);
    }

    /** A VOD session after a live one on the same EPG report sends its play time again. */
    @Test
    public void vodSessionAfterALiveOneReportsPlayTime() throws Exception {
        EpgReport report = new EpgReport();
        report.initReport(app, "1.0", "app1");
        report.notifyPrepare("<ad><status>0</status><isliveshow>2</isliveshow><authcode>live1</authcode></ad>");
        report.notifyPrepare("<ad><status>0</status><isliveshow>0</isliveshow><authcode>vod1</authcode></ad>");
        report.notifyStop(0);
        // The live session reports 2 and 7. The VOD session then reports 2 and 7, and the stop
        // adds 4.
        assertEquals("[2, 7, 2, 7, 4]", waitForStates(5).toString());
        int timed = 0;
        for (StatisticsHandler.Received r : stats.getReceived()) {
            if ("player_change_state".equals(r.action) && r.body.contains("vod1")
                    && r.body.contains("\"playtime\":\"0\"")) {
                timed++;
            }
        }
        // Those three VOD state reports, 2, 7 and 4, each carry play time "0".
        assertEquals(3, timed);
    }

    private String playString(String mid, String fid) throws Exception {
        StringBuffer sb = new StringBuffer();
        // Wraps a playurl action in the request XML and URL-encodes it as the reqinfo query. The
        // daemon's reply is collected into sb.
        NetUtil.connectServer(AuthManager.GetInstance().getAuthServer() + "/query?reqinfo=" + URLEncoder.encode(
                "<req><data>{\"action\":\"playurl\",\"mid\":\"" + mid + "\",\"fid\":\"" + fid + "\"}</data></req>",
                "UTF-8"), sb, 2, 10);
        return sb.toString();
    }

    private void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private List<String> waitForStates(int n) throws InterruptedException {
        List<String> states = new ArrayList<String>();
        // Polls every 25 ms for at most 200 rounds, about 5 s. Each round rebuilds the list from
        // everything received, and it may return fewer than n states, which the caller's assertion
        // then reports.
        for (int i = 0; i < 200 && states.size() < n; i++) {
            Thread.sleep(25);
            states.clear();
            for (StatisticsHandler.Received r : stats.getReceived()) {
                if ("player_change_state".equals(r.action) && r.reply.contains("\"status\":0")) {
                    // Takes the digits of the "state" field from the JSON body.
                    states.add(r.body.replaceAll(".*\"state\":\"(\\d+)\".*", "$1"));
                }
            }
        }
        return states;
    }
}
