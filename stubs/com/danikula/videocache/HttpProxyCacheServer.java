// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves: a small HTTP proxy on
// 127.0.0.1 that caches what players fetch through it. getProxyUrl(url) gives a file:// URL when the whole file
// is cached, else a proxy URL; the proxy streams the original to the player while it writes the cache file,
// and serves Range requests of cached files from disk. The cache folder is trimmed (oldest first) to
// maxCacheSize.
package com.danikula.videocache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the real AndroidVideoCache proxy, this stub keeps only getProxyUrl and a Builder with
 * maxCacheSize; it has no isCached, shutdown or cache listeners.
 */
public class HttpProxyCacheServer extends f {
    private static final String TAG = "HttpProxyCacheServer";
    private final File cacheDir;
    private final long maxCacheSize;
    private final ServerSocket serverSocket;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private HttpProxyCacheServer(File cacheDir, long maxCacheSize) {
        this.cacheDir = cacheDir;
        this.maxCacheSize = maxCacheSize;
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the video cache proxy", e);
        }
        executor.submit(this::acceptLoop);
    }

    @Override
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return "file://" + cached.getAbsolutePath();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }


    /**
     * The name is only the MD5 hex of the URL, whereas the real Md5FileNameGenerator also appends
     * the URL's file extension.
     */
    File cacheFile(String url) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(cacheDir, sb.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                executor.submit(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            long rangeStart = 0;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                String lower = line.toLowerCase();
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String spec = lower.substring(lower.indexOf("bytes=") + 6).trim();
                    rangeStart = Long.parseLong(spec.substring(0, spec.indexOf('-')).trim());
                }
            }
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            File cached = cacheFile(url);
            OutputStream out = s.getOutputStream();
            if (cached.exists()) {
                serveFile(cached, rangeStart, out);
            } else {
                // For a file that is not cached, a Range header is ignored: the stub streams from
                // byte 0 with a 200 status, whereas the real proxy fetches from the requested
                // offset.
                serveAndCache(url, cached, out);
            }
        } catch (Exception e) {
            Log.w(TAG, "proxy request failed", e);
        }
    }

    private static void serveFile(File file, long start, OutputStream out) throws IOException {
        long length = file.length();
        start = Math.min(start, length);
        String head = (start > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                + "Accept-Ranges: bytes\r\nContent-Length: " + (length - start) + "\r\n"
                + (start > 0 ? "Content-Range: bytes " + start + "-" + (length - 1) + "/" + length + "\r\n" : "")
                + "\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        try (InputStream in = new FileInputStream(file)) {
            in.skip(start);
            copy(in, out, null);
        }
    }

    private void serveAndCache(String url, File cached, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        int code = conn.getResponseCode();
        if (code != 200) {
            out.write(("HTTP/1.1 " + code + " Error\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            return;
        }
        long length = conn.getContentLengthLong();
        out.write(("HTTP/1.1 200 OK\r\n" + (length >= 0 ? "Content-Length: " + length + "\r\n" : "") + "\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        File part = new File(cached.getPath() + ".download");
        boolean complete;
        try (InputStream in = conn.getInputStream(); OutputStream file = new FileOutputStream(part)) {
            long n = copy(in, out, file);
            complete = length < 0 || n == length;
        }
        if (complete && part.renameTo(cached)) {
            trim();
        } else {
            part.delete();
        }
    }

    private static long copy(InputStream in, OutputStream out, OutputStream copyTo) throws IOException {
        byte[] buf = new byte[16384];
        long total = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            if (copyTo != null) {
                copyTo.write(buf, 0, n);
            }
            total += n;
        }
        out.flush();
        return total;
    }

    private void trim() {
        File[] files = cacheDir.listFiles(file -> !file.getName().endsWith(".download"));
        if (files == null) {
            return;
        }
        // Age here is the time each file was written, because a cache hit never updates it; the
        // real LRU cache refreshes lastModified on every access.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (File file : files) {
            if (total <= maxCacheSize) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    public static final class Builder {
        private final File cacheDir;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long bytes) {
            maxCacheSize = bytes;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDir, maxCacheSize);
        }
    }
}
