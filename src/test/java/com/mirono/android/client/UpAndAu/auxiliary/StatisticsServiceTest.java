/*
 * Posts a behaviour report through StatisticsService to a StatisticsServer rule and checks two
 * things. The first is the result parsed from the server's reply. The second is the XML body the
 * server received.
 */
package com.mirono.android.client.UpAndAu.auxiliary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.ReportInfo;
import com.mirono.statistics.StatisticsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsServiceTest {
    @Rule
    public StatisticsServer stats = new StatisticsServer();

    /** The behaviour report hands back the server's answer, as the upgrade report does. */
    @Test
    public void behaviourReportReturnsTheServersResult() throws Exception {
        ReportInfo info = new ReportInfo();
        info.setType("clientBehavior");
        info.setValue("openDetail");
        // The call returns its DataResult directly, with no callback or looper idling.
        DataResult result = StatisticsService.getInstance(RuntimeEnvironment.getApplication())
                .reportClientHehaviorInfo(Collections.singletonList(info),
                        Collections.singletonMap("oemid", "1"), stats.url("/behaviour"));
        assertEquals("0", result.getResultCode());
        // The header map becomes attributes of the Header element, and each ReportInfo becomes a
        // Report element with its type. Only the first request the handler received is checked.
        assertTrue(stats.handler.getReceived().get(0).body.contains("<Header oemid=\"1\"/><Report type=\"clientBehavior\""));
    }
}
