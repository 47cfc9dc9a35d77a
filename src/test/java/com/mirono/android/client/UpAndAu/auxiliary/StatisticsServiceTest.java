package com.mirono.android.client.UpAndAu.auxiliary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.ReportInfo;
import com.mirono.statistics.stub.StatisticsHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsServiceTest {

    /** The behaviour report hands back the server's answer, as the upgrade report does. */
    @Test
    public void behaviourReportReturnsTheServersResult() throws Exception {
        StatisticsHandler handler = new StatisticsHandler(StatisticsHandler.SEED);
        HttpServer server = StatisticsHandler.start(handler);
        try {
            ReportInfo info = new ReportInfo();
            info.setType("clientBehavior");
            info.setValue("openDetail");
            DataResult result = StatisticsService.getInstance(RuntimeEnvironment.getApplication())
                    .reportClientHehaviorInfo(Collections.singletonList(info),
                            Collections.singletonMap("oemid", "1"),
                            "http://127.0.0.1:" + server.getAddress().getPort() + "/stat/behaviour");
            assertEquals("0", result.getResultCode());
            assertTrue(handler.getReceived().get(0).body.contains("<Header oemid=\"1\"/><Report type=\"clientBehavior\""));
        } finally {
            server.stop(0);
        }
    }
}
