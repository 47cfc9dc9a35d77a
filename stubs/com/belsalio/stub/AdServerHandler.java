/*
 * Stand-in for the ad service of the player ad SDK (com.belsalio.sdk.core), which the SDK reaches
 * through the local auth daemon (http://127.0.0.1:<authport>/ad/...). Mount it on any
 * com.sun.net.httpserver.HttpServer bound to 127.0.0.1:  server.createContext("/ad", new AdServerHandler()).
 * State: the apps it accepts (seed ads.xml beside this file), the apps registered, the ad positions
 * it serves (seed) and every report it receives (reports()).
 *   /ad/register?apkid=        <register status="0" reporturl=".." adinf=".."/>, status 1 for unknown apps
 *   /ad/adinf?adpos=a,b&apkid= <adinfo status="0"> with the requested positions (registered apps only)
 *   /ad/report?...             recorded; answers 0
 *   /ad/img/<name>             a small PNG, one solid colour per name
 *   /ad/apk/<name>             bytes of a downloadable package
 *   /ad/page/<name>            an ad page whose button calls the SDK's JavaScript bridge (android.exit())
 */
package com.belsalio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AdServerHandler implements HttpHandler {
    private final Set<String> accepted = new HashSet<>();
    private final Set<String> registered = new HashSet<>();
    private final Map<String, String> positions = new LinkedHashMap<>();
    private final List<String> reports = new ArrayList<>();

    public AdServerHandler() throws IOException {
        this(Paths.get(System.getProperty("basedir", "."), "stubs/com/belsalio/stub/ads.xml").toString());
    }

    public AdServerHandler(String seedFile) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        Matcher apk = Pattern.compile("<apk id=\"([^\"]+)\"").matcher(seed);
        while (apk.find()) {
            accepted.add(apk.group(1));
        }
        Matcher pos = Pattern.compile("<adpos id=\"(\\d+)\"[\\s\\S]*?</adpos>").matcher(seed);
        while (pos.find()) {
            positions.put(pos.group(1), pos.group());
        }
    }

    /** Reports received so far (query strings), oldest first. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.equals("/ad/register")) {
            String apkid = q.get("apkid");
            if (apkid != null && accepted.contains(apkid)) {
                synchronized (this) {
                    registered.add(apkid);
                }
                String report = base + "/ad/report?bigtype={bigtype}&uv=<uv>&type=<type>&starttime=<starttime>&sessionid=<sessionid>";
                send(ex, 200, "text/xml", ("<register status=\"0\" reporturl=\"" + escape(report)
                        + "\" adinf=\"" + escape(base + "/ad/adinf") + "\"/>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/xml", "<register status=\"1\" resultdesc=\"unknown apkid\"/>".getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/ad/adinf")) {
            StringBuilder xml = new StringBuilder();
            synchronized (this) {
                if (!registered.contains(q.get("apkid"))) {
                    send(ex, 200, "text/xml", "<adinfo status=\"1\" resultdesc=\"not registered\"/>".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            xml.append("<adinfo status=\"0\">");
            for (String id : q.getOrDefault("adpos", "").split(",")) {
                if (positions.containsKey(id)) {
                    xml.append(positions.get(id).replace("{base}", base));
                }
            }
            send(ex, 200, "text/xml", xml.append("</adinfo>").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/ad/report")) {
            synchronized (this) {
                reports.add(ex.getRequestURI().getRawQuery());
            }
            send(ex, 200, "text/plain", "0".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/ad/img/")) {
            send(ex, 200, "image/png", png(0xFF000000 | name.hashCode() & 0xFFFFFF));
        } else if (path.startsWith("/ad/apk/")) {
            // The body is the label text repeated over 64 KiB, not a ZIP archive, so unlike a real
            // Android package it cannot be installed even though it is sent with the package MIME
            // type.
            byte[] apk = new byte[64 * 1024];
            byte[] label = ("stand-in package " + name + "\n").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < apk.length; i++) {
                apk[i] = label[i % label.length];
            }
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.startsWith("/ad/page/")) {
            send(ex, 200, "text/html", ("<html><body><h1>" + name + "</h1>"
                    + "<button onclick=\"android.exit()\">Close</button></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 16x16 PNG of one colour (ARGB). */
    private static byte[] png(int argb) throws IOException {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(argb >> 16 & 0xFF);
                raw.write(argb >> 8 & 0xFF);
                raw.write(argb & 0xFF);
                raw.write(argb >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[4096];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0};
        chunk(png, "IHDR", ihdr, ihdr.length);
        chunk(png, "IDAT", buf, n);
        chunk(png, "IEND", new byte[0], 0);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        out.write(t);
        out.write(data, 0, len);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, len);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
