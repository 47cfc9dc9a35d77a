/*
 * Stand-in for com.vooleglib.MironoGLib, the JNI library that runs the playback SDK's native programs
 * (the local auth daemon and the local play proxy) from their files and returns the port each listens on.
 * No file is run here:
 * - a program whose file name ends in "proxy" is the play proxy: a small server on 127.0.0.1 (free port)
 *   that hands the raw URL through (/play?url='<raw>'&authport=.. answers 302 to <raw>) and stops on /exit;
 * - any other program is the auth daemon: the portal/auth stand-in (com.cylalor.tv.stub.PortalStandIn)
 *   that the start or a test hands in with use(), else one started from its seed file with the ad service,
 *   statistics/upgrade and Skyworth user-reset stand-ins mounted on it; starting it makes the daemon answer,
 *   and its port is returned.
 * A failure returns -1, as the native start does.
 */
package com.vooleglib;

import com.belsalio.stub.AdServerHandler;
import com.cylalor.tv.stub.PortalStandIn;
import com.mirono.statistics.stub.StatisticsHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vo.sdk.stub.UserResetHandler;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class MironoGLib {
    private static PortalStandIn portal;
    private static HttpServer proxy;

    /** The portal/auth stand-in that plays the auth daemon. */
    public static synchronized void use(PortalStandIn standIn) {
        portal = standIn;
    }

    public static synchronized int executeAutoPort(String filePath, String sn) {
        try {
            if (filePath != null && filePath.endsWith("proxy")) {
                return startProxy();
            }
            if (portal == null) {
                File seed = new File(System.getProperty("basedir", "."), "stubs/com/cylalor/tv/stub/portal-data.json");
                portal = new PortalStandIn(seed);
                StatisticsHandler stats = new StatisticsHandler(
                        new File(System.getProperty("basedir", "."), StatisticsHandler.SEED).getPath());
                portal.addEndpoint("adService", "/ad", new AdServerHandler());
                portal.addEndpoint("terminalInfoStat", "/stat", stats);
                portal.addEndpoint("upgradeCheck", "/upgrade", stats);
                portal.addEndpoint("userReset", "/Service.do", new UserResetHandler(seed));
            }
            return portal.asAuth().startAuth(null, sn) ? portal.getPort() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private static int startProxy() throws IOException {
        if (proxy == null) {
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/play", ex -> {
                String query = ex.getRequestURI().getRawQuery();
                int start = query == null ? -1 : query.indexOf("url=");
                String raw = start < 0 ? "" : URLDecoder.decode(query.substring(start + 4), StandardCharsets.UTF_8);
                if (raw.startsWith("'") && raw.indexOf('\'', 1) > 0) {
                    raw = raw.substring(1, raw.indexOf('\'', 1));
                }
                if (raw.startsWith("http")) {
                    ex.getResponseHeaders().set("Location", raw);
                    reply(ex, 302, "");
                } else {
                    reply(ex, 404, "no playable url");
                }
            });
            server.createContext("/exit", ex -> {
                reply(ex, 200, "0");
                synchronized (MironoGLib.class) {
                    if (proxy == server) {
                        proxy = null;
                    }
                }
                new Thread(() -> server.stop(0)).start();
            });
            server.start();
            proxy = server;
        }
        return proxy.getAddress().getPort();
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
