/*
 * Stand-in for the VR ad server of com.htc.ad (not rebuilt: an ad service). A small working server
 * on 127.0.0.1 (free port), seeded from ads.json beside this file:
 *   GET  /api/adservice/v1/ad/{pid}?adtype&count&res&...  the space's ads of that type, at most
 *        count, image/video sizes set to res ("WxH"); {"ad_items":[]} when it has none
 *   GET  /api/adconfig/v1/get/                              the tuning config (counted)
 *   POST /api/adprofile/v1/add/                             stores the user/device profile
 *   GET  /track/...                                         records the tracker hit
 *   GET  /video/{name}                                      the video file's bytes (Range honoured,
 *        sent at a limited rate so a download can be stopped and resumed)
 * {HOST} in the seed becomes the server's own address. The SDK is pointed at it with its HOST
 * preference (see start(Context)).
 */
package com.htc.ad.stub;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AdServer {
    public static final String SEED = "stubs/com/htc/ad/stub/ads.json";
    private static final int CHUNK = 8192;

    private final HttpServer server;
    private final String host;
    private final JSONObject seed;
    private final List<String> adRequests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> trackerHits = Collections.synchronizedList(new ArrayList<String>());
    private final List<JSONObject> profiles = Collections.synchronizedList(new ArrayList<JSONObject>());
    private volatile int configRequests = 0;

    public AdServer(File seedFile) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), "UTF-8").replace("{HOST}", host));
        server.createContext("/api/adservice/v1/ad/", this::ads);
        server.createContext("/api/adconfig/v1/get/", this::config);
        server.createContext("/api/adprofile/v1/add/", this::profile);
        server.createContext("/track/", this::track);
        server.createContext("/video/", this::video);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a server on the seed file and points the SDK of this context at it. */
    public static AdServer start(Context context) throws IOException, JSONException {
        AdServer server = new AdServer(new File(SEED));
        context.getSharedPreferences("HOST", Context.MODE_PRIVATE).edit().putString("host", server.getHost()).commit();
        return server;
    }

    public String getHost() { return host; }
    public List<String> getAdRequests() { return new ArrayList<String>(adRequests); }
    public List<String> getTrackerHits() { return new ArrayList<String>(trackerHits); }
    public List<JSONObject> getProfiles() { return new ArrayList<JSONObject>(profiles); }
    public int getConfigRequests() { return configRequests; }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private void ads(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String pid = path.substring("/api/adservice/v1/ad/".length());
            Map<String, String> q = query(exchange);
            adRequests.add(exchange.getRequestURI().toString());
            String type = q.get("adtype");
            int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 1;
            String[] res = q.containsKey("res") ? q.get("res").split("x") : new String[0];
            JSONArray all = seed.getJSONArray("ads");
            JSONArray items = new JSONArray();
            for (int i = 0; i < all.length() && items.length() < count; i++) {
                JSONObject ad = all.getJSONObject(i);
                if (ad.getString("pid").equals(pid) && ad.getString("ad_type").equals(type)) {
                    JSONObject copy = new JSONObject(ad.toString());
                    if (res.length == 2) size(copy, Integer.parseInt(res[0]), Integer.parseInt(res[1]));
                    items.put(copy);
                }
            }
            send(exchange, 200, new JSONObject().put("ad_items", items).toString());
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    // Every creative with a size ("w" and "h") gets the requested one.
    private static void size(Object node, int w, int h) throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject obj = (JSONObject) node;
            if (obj.has("w") && obj.has("h")) {
                obj.put("w", w);
                obj.put("h", h);
            }
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) size(obj.get(keys.next()), w, h);
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) size(array.get(i), w, h);
        }
    }

    private void config(HttpExchange exchange) throws IOException {
        try {
            configRequests++;
            send(exchange, 200, seed.getJSONObject("config").toString());
        } catch (JSONException e) {
            send(exchange, 500, "{}");
        }
    }

    private void profile(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{}");
            return;
        }
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            profiles.add(body);
            send(exchange, 200, new JSONObject().put("status", "ok").put("profiles", profiles.size()).toString());
        } catch (JSONException e) {
            send(exchange, 400, "{\"status\":\"bad profile\"}");
        }
    }

    private void track(HttpExchange exchange) throws IOException {
        trackerHits.add(URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8")
                + "?" + URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8"));
        send(exchange, 200, "");
    }

    private void video(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/video/".length());
        JSONObject videos = seed.optJSONObject("videos");
        if (videos == null || !videos.has(name)) {
            send(exchange, 404, "");
            return;
        }
        long size = videos.optLong(name);
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        if (from > 0) {
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        exchange.getResponseHeaders().add("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, size - from);
        OutputStream out = exchange.getResponseBody();
        try {
            byte[] chunk = new byte[CHUNK];
            for (long pos = from; pos < size; ) {
                int n = (int) Math.min(CHUNK, size - pos);
                for (int i = 0; i < n; i++) chunk[i] = (byte) ((pos + i) % 251);
                out.write(chunk, 0, n);
                out.flush();
                pos += n;
                Thread.sleep(10);
            }
        } catch (InterruptedException | IOException e) {
            // the client went away (a stopped download)
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }
}
