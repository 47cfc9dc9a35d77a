/*
 * Checks three statistics services against the handler of the StatisticsServer rule: the
 * terminal-info init and app-info acknowledgement, live messages held until the batch threshold,
 * and a page event sent with an empty oemid. Each test reads what the handler recorded. It waits
 * by polling with short sleeps or through a blocking queue, because the services send from their
 * own threads.
 */
package com.mirono.statistics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mirono.statistics.StatisticsServer;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.stub.StatisticsHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsTerminalInfoServiceTest {
    @Rule
    public StatisticsServer stats = new StatisticsServer();

    /** As vo.sdk's ReportManager does: init, then on status 0 the app-info report, acknowledged. */
    @Test
    public void terminalInfoIsReportedAndAcknowledged() throws Exception {
        // poll with a timeout waits for the callback from the service's thread. On timeout it
        // returns null, and the contains call then fails the test with a NullPointerException.
        final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        StatisticsTerminalInfoBack back = new StatisticsTerminalInfoBack() {
            @Override
            public void reBack(String result) {
                results.add(result);
            }
        };
        StatisticsTerminalInfoService service = StatisticsTerminalInfoService.getInstance();
        service.initBasicData(stats.url("/terminal"), "-1", "1.0", "", RuntimeEnvironment.getApplication(), back, null);
        // The init result must hold status 0 before the app-info report is sent.
        assertTrue(results.poll(10, TimeUnit.SECONDS).contains("\"status\":\"0\""));

        service.transferAppinfoReportMessage("", "2.5.0", "1.1.0", "2.0.1", "0", back);
        assertEquals("{\"status\":\"0\",\"message\":\"成功!\"}", results.poll(10, TimeUnit.SECONDS));
        // The app-info report is expected as the first recorded request.
        StatisticsHandler.Received sent = stats.handler.getReceived().get(0);
        assertEquals("AppinfoReport", sent.action);
        // The path must carry appid -1, taken from init, and its query must end with the version
        // parameter shown.
        assertTrue(sent.path, sent.path.contains("&appid=-1&") && sent.path.endsWith("&version=2.7"));
        assertTrue(sent.body, sent.body.contains("sdkmoduleversion=\"2.0.1\""));
    }

    /** A batch goes out only when the threshold is reached, and carries every message of it. */
    @Test
    public void liveMessagesAreSentInBatchesOfTheThreshold() throws Exception {
        StatisticsLiveService live = StatisticsLiveService.getInstance();
        live.initBasicData("hid", "oem", "uid", "app", "1.0", "pkg", stats.url("/live"), 2);
        live.transferPlayerMessage("start", "ch1", "0", "0", "s1", "News");
        // 300 ms leaves time for an early send, so an empty record shows that the single message
        // was held.
        Thread.sleep(300);
        assertEquals(0, stats.handler.getReceived().size());
        live.transferPlayerMessage("stop", "ch1", "60", "60", "s1", "News");
        // Polls up to 100 × 50 ms, 5 s, for the batch to arrive.
        for (int i = 0; i < 100 && stats.handler.getReceived().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Integer.valueOf(2), stats.handler.getMessageCounts().get("live"));
        assertTrue(stats.handler.getReceived().get(0).body.contains("<MessageArray count=\"2\">"));
    }

    /** A page event without an oemid still reaches the EpgReport action, with its values. */
    @Test
    public void pageEventWithoutOemidIsReported() throws Exception {
        StatisticsPageService page = StatisticsPageService.getInstance();
        // The second argument is left empty; it is the oemid the doc comment refers to.
        page.initBasicData("hid", "", "uid", "app", "1.0", "pkg", stats.url("/page"), 1);
        page.transferActionMessage("epg1", "home", "banner", "3", "image", "enter");
        for (int i = 0; i < 100 && stats.handler.getReceived().isEmpty(); i++) {
            Thread.sleep(50);
        }
        StatisticsHandler.Received sent = stats.handler.getReceived().get(0);
        assertEquals("EpgReport", sent.action);
        assertTrue(sent.body, sent.body.contains("\"epgid\": \"epg1\""));
    }
}
