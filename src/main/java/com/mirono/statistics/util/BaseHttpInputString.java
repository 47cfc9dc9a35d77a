/*
 * Fetches a URL over HTTP with the configured connect and read timeouts and returns the whole body
 * decoded as UTF-8 text.
 */
package com.mirono.statistics.util;

import com.mirono.statistics.config.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Http网络，以字符串形式读取内容
 * 
 */
public class BaseHttpInputString {

	public static String read_web(String path) throws IOException {
		StringBuffer sb = new StringBuffer();
		InputStream inputStream = null;

		try {
			URL url = new URL(path);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setConnectTimeout(Config.connectTimeou);
			httpURLConnection.setReadTimeout(Config.readTimeout);
			httpURLConnection.connect();
			inputStream = httpURLConnection.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream,
							Charset.forName("UTF-8")));
			String line = null;
			// readLine strips the original line endings and each line gets '\n', so CRLF bodies
			// come back with '\n' and a body without a trailing newline gains one.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line + "\n");
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} finally {
			// Closing the raw stream also ends the reader built on it.
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return sb.toString();
	}
}
