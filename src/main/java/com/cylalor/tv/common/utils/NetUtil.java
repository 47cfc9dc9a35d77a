/*
 * Every public method funnels into request, which escapes the URL, retries on failure and reads
 * the whole body into memory. The public variants differ only in defaults and in how they return
 * the bytes: as a stream, as appended text or as a success flag. A non-null body selects POST. The
 * Https-named methods take the same path as the plain ones, so only the URL decides the scheme.
 */
package com.cylalor.tv.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP(S) GET/POST. Bodies are read whole, so the streams handed back need no connection behind them.
 * Timeouts are in seconds; tryTimes is the number of attempts.
 */
public class NetUtil {

	public static InputStream connectServer(String url, int tryTimes, int connectTimeout, int readTimeout) {
		byte[] body = request(url, null, tryTimes, connectTimeout, readTimeout);
		return body == null ? null : new ByteArrayInputStream(body);
	}

	public static InputStream connectServerWithHttps(String url, int tryTimes, int connectTimeout, int readTimeout) {
		return connectServer(url, tryTimes, connectTimeout, readTimeout);
	}

	/**
	 * Decoded text is appended to sb rather than replacing its content, so callers should pass a
	 * fresh buffer. One timeout value serves for both connect and read.
	 */
	public static boolean connectServer(String url, StringBuffer sb, int tryTimes, int timeout) {
		byte[] body = request(url, null, tryTimes, timeout, timeout);
		if (body == null) {
			return false;
		}
		sb.append(new String(body, java.nio.charset.StandardCharsets.UTF_8));
		return true;
	}

	public static boolean connectServer(String url, StringBuffer sb) {
		return connectServer(url, sb, 1, 10);
	}

	public static boolean doGet(String url, int tryTimes, int connectTimeout, int readTimeout) {
		return request(url, null, tryTimes, connectTimeout, readTimeout) != null;
	}

	public static InputStream doPost(String url, String param) {
		// A null param is sent as an empty body so the request still goes out as POST, with one
		// attempt, 10 s connect and 20 s read.
		byte[] body = request(url, param == null ? "" : param, 1, 10, 20);
		return body == null ? null : new ByteArrayInputStream(body);
	}

	public static InputStream doPostWithHttps(String url, String param) {
		return doPost(url, param);
	}

	public static boolean doPostWithHttps(String url, String param, StringBuffer sb) {
		byte[] body = request(url, param == null ? "" : param, 1, 10, 20);
		if (body == null) {
			return false;
		}
		sb.append(new String(body, java.nio.charset.StandardCharsets.UTF_8));
		return true;
	}

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** body null = GET; answers other than 2xx count as failure */
	private static byte[] request(String url, String body, int tryTimes, int connectTimeout, int readTimeout) {
		if (url == null) {
			return null;
		}
		// There is at least one attempt, even for tryTimes of zero or less. An exception or a
		// non-2xx code moves on to the next attempt, and null means every attempt failed. Example:
		// connectServer(url, sb, 2, 10) makes at most two attempts, each with 10 s connect and
		// read timeouts.
		for (int i = 0; i < Math.max(1, tryTimes); i++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(escape(url)).openConnection();
				conn.setConnectTimeout(connectTimeout * 1000);
				conn.setReadTimeout(readTimeout * 1000);
				if (body != null) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					OutputStream os = conn.getOutputStream();
					os.write(body.getBytes("UTF-8"));
					os.close();
				}
				// Integer division keeps only the hundreds digit, so 200 to 299 pass and, for
				// example, 404 or 500 counts as a failed attempt.
				if (conn.getResponseCode() / 100 != 2) {
					LogUtil.d("NetUtil--->" + conn.getResponseCode() + "--->" + url);
					continue;
				}
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = is.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				is.close();
				return out.toByteArray();
			} catch (Exception e) {
				LogUtil.d("NetUtil--->" + e + "--->" + url);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return null;
	}

	/** 请求串里的非法字符（如 reqinfo 的 <、"、{）按 %XX 转义，已转义的 % 保留 */
	static String escape(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Works on the UTF-8 bytes after trimming, so a non-ASCII character becomes one %XX per
		// byte. Printable ASCII outside the listed characters is kept, % included. Example: a
		// space becomes %20 and { becomes %7B, while an existing %3C passes through unchanged.
		for (byte b : url.trim().getBytes("UTF-8")) {
			int c = b & 0xff;
			if (c > 0x20 && c < 0x7f && "\"<>{}|\\^`".indexOf(c) < 0) {
				sb.append((char) c);
			} else {
				sb.append(String.format("%%%02X", c));
			}
		}
		return sb.toString();
	}
}
