package com.mirono.statistics.userinfo;

import com.mirono.statistics.bean.ConfigFileBean;
import com.mirono.statistics.util.BaseHttpInputString;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;

/**
 * 向本机鉴权程序查询用户信息, 向本机代理程序查询版本信息
 */
public class IndexParse {
	/** 鉴权程序的用户信息请求 */
	private static final String USER_REQUEST = "<req><data>{\"action\":\"user\"}</data></req>";

	/**
	 * @param url 用户信息地址, 为 null 时由配置中的鉴权端口拼出
	 */
	public User parse(String url, ConfigFileBean cfb) throws IOException {
		if (url == null) {
			if (cfb == null || "".equals(cfb.getAuthPort())) {
				return null;
			}
			// The request XML is URL-encoded so that its quotes and brackets travel as a single
			// query parameter.
			url = "http://127.0.0.1:" + cfb.getAuthPort() + "/query?reqinfo="
					+ URLEncoder.encode(USER_REQUEST, "UTF-8");
		}
		String xml = BaseHttpInputString.read_web(url);
		User user = new User();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			String tag = "";
			// Tracks the innermost open tag, lowercased, and copies trimmed text into the matching
			// field; for example, <UID> 42 </UID> sets uid to "42". Closing a tag clears it, so
			// text between elements is ignored. Unknown tags leave fields null, and a repeated tag
			// keeps its last value.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName().toLowerCase();
				} else if (event == XmlPullParser.END_TAG) {
					tag = "";
				} else if (event == XmlPullParser.TEXT) {
					String text = parser.getText().trim();
					if ("hid".equals(tag)) {
						user.setHid(text);
					} else if ("oemid".equals(tag)) {
						user.setOemid(text);
					} else if ("uid".equals(tag)) {
						user.setUid(text);
					} else if ("version".equals(tag)) {
						user.setVersion(text);
					} else if ("buildtime".equals(tag)) {
						user.setBuildtime(text);
					}
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		}
		return user;
	}

	/**
	 * 代理程序版本 (http://127.0.0.1:代理端口/info), 没有代理端口时返回 null
	 */
	public Proxy parsedaili(ConfigFileBean cfb) throws IOException {
		if (cfb == null || "".equals(cfb.getProxyPort())) {
			return null;
		}
		ProxyParser parser = new ProxyParser(
				BaseHttpInputString.read_web("http://127.0.0.1:" + cfb.getProxyPort() + "/info"));
		parser.parser();
		return parser.getProxy();
	}
}
