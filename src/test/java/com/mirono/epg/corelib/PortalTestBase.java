/*
 * Starts a fresh PortalStandIn from its seed file before every test, points the local and auth
 * singletons at it, and stops it afterwards. routeAuthHost sends requests for one fixed auth host
 * to the current PortalStandIn's base URL. It does this through a JVM-wide URL handler factory
 * that reads a system property on each connection.
 */
package com.mirono.epg.corelib;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.stub.PortalStandIn;
import com.mirono.tvutils.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** Shared setup of the portal client's tests: the portal stand-in from its seed, with the auth daemon started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public abstract class PortalTestBase {
    protected PortalStandIn portal;

    @Before
    public void startPortal() throws Exception {
        // Each test gets a PortalStandIn rebuilt from the same seed, so state changed by one test
        // does not carry over to the next.
        portal = new PortalStandIn(new File("stubs/com/cylalor/tv/stub/portal-data.json"));
        LocalManager.GetInstance().init(BaseApplication.getContext());
        // LocalManager must be initialised first, and startAuth only runs after init has handed
        // over the PortalStandIn's auth endpoint.
        AuthManager.GetInstance().init(portal.asAuth(), BaseApplication.getContext(), true);
        AuthManager.GetInstance().startAuth();
    }

    /**
     * The host's part for XmppManager's fixed auth host: in this JVM, https://mobileauth.vendor.example/... opens
     * the same path and query on the stand-in; other https URLs keep the JDK's handler. The factory can be set once
     * per JVM (the tests share one), so later calls only move the system property it reads.
     */
    public static void routeAuthHost(PortalStandIn portal) throws Exception {
        // An unset property means the factory is not installed yet. A second
        // URL.setURLStreamHandlerFactory call would throw an Error, so later calls skip this
        // block.
        if (System.getProperty(AUTH_HOST) == null) {
            // This URL is built before the factory exists, so it keeps the JDK's own https
            // handler. The else branch reuses it as a context, and a same-protocol context hands
            // its handler to the new URL, which avoids recursing into this factory.
            final URL https = new URL("https://localhost/");
            // Returning null for other protocols leaves them on the JDK's default handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL u) throws IOException {
                    // getFile gives the path plus query, so a request for the auth host on
                    // "/a?b=1" opens the base URL followed by "/a?b=1".
                    return AUTH_HOST.equals(u.getHost()) ? new URL(System.getProperty(AUTH_HOST) + u.getFile()).openConnection()
                            : new URL(https, u.toExternalForm()).openConnection();
                }

                // Lets https URLs without an explicit port resolve to 443.
                protected int getDefaultPort() {
                    return 443;
                }
            });
        }
        // Runs on every call, so each test's PortalStandIn replaces the previous base URL.
        System.setProperty(AUTH_HOST, portal.getBaseUrl());
    }

    /**
     * Serves both as the host name to match and as the system property key holding the base URL.
     */
    private static final String AUTH_HOST = "mobileauth.vendor.example";

    @After
    public void stopPortal() {
        portal.stop();
    }
}
