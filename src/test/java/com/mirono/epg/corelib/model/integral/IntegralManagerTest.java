/*
 * Walks IntegralManager through a sequence against the PortalStandIn: drawing, daily sign-in,
 * play-end rewards, the sign-in rule and draw records. The calls share the account's points, so
 * their order matters.
 */
package com.mirono.epg.corelib.model.integral;

import static org.junit.Assert.assertEquals;

import com.mirono.epg.corelib.PortalTestBase;

import org.junit.Test;

public class IntegralManagerTest extends PortalTestBase {
    private final IntegralManager points = IntegralManager.GetInstance();

    @Test
    public void signInPaysOnceADayAndDrawNeedsEnoughPoints() {
        assertEquals("1", points.getZandan().getStatus());
        assertEquals("10", points.getSignin().getGainscore());
        // A second sign-in on the same day gains nothing.
        assertEquals("0", points.getSignin().getGainscore());
        assertEquals("5", points.sendMoivePlayend("movie", "M1002", "1", "M1002F1").getGainscore());
        // Reporting the same film and episode again also gains nothing.
        assertEquals("0", points.sendMoivePlayend("movie", "M1002", "1", "M1002F1").getGainscore());
        assertEquals("20", points.sendMoivePlayend("tv", "M1005", "1", "M1005F1").getTotalscore());
        assertEquals("0", points.getZandan().getStatus());
        assertEquals("0", points.getSigninRule().getTotalscore());
        assertEquals(1, points.getZandanRecords(1, 10).getZadanList().size());
    }
}
