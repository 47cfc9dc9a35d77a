/*
 * Sends a statistics message as a UTF-8 text/plain POST and returns the reply body as UTF-8 text.
 * Both public methods go through post and differ only in whether the connection is closed
 * afterwards. Timeouts are read from Config on each call, so changing those fields affects every
 * later request.
 */
package com.mirono.statistics.parse;

import com.mirono.statistics.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 POST 方式把统计消息发送到服务器, 返回服务器应答 (UTF-8 文本)
 */
public class PageMessageParse {

	/**
	 * 发送消息, 使用持久连接
	 */
	public String parse(String url, String body) throws IOException {
		return post(url, body, true);
	}

	/**
	 * 发送消息, 发送后关闭连接 (Connection: close)
	 */
	public String parseNokeep(String url, String body) throws IOException {
		return post(url, body, false);
	}

	private String post(String path, String body, boolean keepAlive) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(Config.connectTimeou);
		conn.setReadTimeout(Config.readTimeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
		if (!keepAlive) {
			conn.setRequestProperty("Connection", "close");
		}
		OutputStream out = conn.getOutputStream();
		try {
			// A null body is sent as an empty request instead of failing.
			out.write((body == null ? "" : body).getBytes("UTF-8"));
		} finally {
			out.close();
		}
		// Error statuses of 400 or more still return their body as a string; only a missing stream
		// throws, with the status code in the message.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			in.close();
			if (!keepAlive) {
				conn.disconnect();
			}
		}
	}
}
