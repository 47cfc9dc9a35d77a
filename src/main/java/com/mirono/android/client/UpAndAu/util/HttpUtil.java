/*
 * Sends a POST whose body is UTF-8 text marked as XML and returns the raw response stream; the
 * caller reads it and closes it with closeInputStream, which ignores null and logs a close
 * failure.
 */
package com.mirono.android.client.UpAndAu.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP 请求; 返回应答流, 由调用者用 closeInputStream 关闭
 */
public class HttpUtil {
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    /**
     * POST params (UTF-8) 到 url
     *
     * @param connectTimeout 毫秒, 小于等于 0 时用默认值
     * @param readTimeout    毫秒, 小于等于 0 时用默认值
     * @param headers        附加请求头, 可为 null
     * @return 应答流; 连接或发送失败时为 null
     */
    public InputStream doPost(String url, String params, int connectTimeout, int readTimeout,
            Map<String, String> headers) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 0 or a negative value falls back to 15000 ms; for example, timeouts of 0 and 5000
            // mean a 15000 ms connect and a 5000 ms read.
            conn.setConnectTimeout(connectTimeout > 0 ? connectTimeout : DEFAULT_TIMEOUT);
            conn.setReadTimeout(readTimeout > 0 ? readTimeout : DEFAULT_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // Applied after the default Content-Type, so a Content-Type entry in headers replaces
            // it.
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // Opening the output stream connects, so all request properties must be set before
            // this; setting them afterwards throws.
            OutputStream out = conn.getOutputStream();
            try {
                // A null params sends an empty body.
                out.write((params == null ? "" : params).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // For an error status this throws IOException, so the caller gets null, the same as
            // for a connection failure.
            return conn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void closeInputStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
