/*
 * Asks XmppManager for XMPP accounts with the auth host routed to the portal that PortalTestBase
 * sets up. A known uid gets status "0" together with its uid and password. An unknown uid still
 * gets an XmppUser object, but with a status other than "0" and no credentials.
 */
package com.cylalor.tv.common.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.mirono.epg.corelib.PortalTestBase;

import org.junit.Test;

public class XmppManagerTest extends PortalTestBase {

    @Test
    public void knownUidGetsItsAccountUnknownUidNone() throws Exception {
        routeAuthHost(portal);
        XmppUser known = XmppManager.getInstance().getXmppUser("100000001");
        assertEquals("0", known.status);
        assertEquals("100000001", known.uid);
        assertEquals("xm-7Qp2Lw", known.pwd);
        XmppUser unknown = XmppManager.getInstance().getXmppUser("999");
        assertNotEquals("0", unknown.status);
        assertNull(unknown.uid);
        assertNull(unknown.pwd);
    }
}
