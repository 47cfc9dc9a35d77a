/*
 * JUnit rule that builds a handler from StatisticsHandler.SEED and starts it on its own HTTP
 * server before each test, stopping it without delay afterwards. url joins the bound port, /stat
 * and a path.
 */
package com.mirono.statistics;

import com.mirono.statistics.stub.StatisticsHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

/** The statistics/upgrade stand-in on a server of its own for the length of a test; its handler at /stat. */
public class StatisticsServer extends ExternalResource {
    public StatisticsHandler handler;
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        handler = new StatisticsHandler(StatisticsHandler.SEED);
        server = StatisticsHandler.start(handler);
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/stat" + path;
    }
}
