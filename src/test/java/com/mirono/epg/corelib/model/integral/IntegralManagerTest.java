package com.mirono.epg.corelib.model.integral;

import static org.junit.Assert.assertEquals;

import com.cylalor.tv.stub.PortalStandIn;
import com.mirono.epg.corelib.PortalSetup;
import com.mirono.tvutils.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IntegralManagerTest {
    private PortalStandIn portal;
    private final IntegralManager points = IntegralManager.GetInstance();

    @Before
    public void startPortal() throws Exception {
        portal = PortalSetup.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void signInPaysOnceADayAndDrawNeedsEnoughPoints() {
        assertEquals("1", points.getZandan().getStatus());
        assertEquals("10", points.getSignin().getGainscore());
        assertEquals("0", points.getSignin().getGainscore());
        assertEquals("5", points.sendMoivePlayend("movie", "M1002", "1", "M1002F1").getGainscore());
        assertEquals("0", points.sendMoivePlayend("movie", "M1002", "1", "M1002F1").getGainscore());
        assertEquals("20", points.sendMoivePlayend("tv", "M1005", "1", "M1005F1").getTotalscore());
        assertEquals("0", points.getZandan().getStatus());
        assertEquals("0", points.getSigninRule().getTotalscore());
        assertEquals(1, points.getZandanRecords(1, 10).getZadanList().size());
    }
}
