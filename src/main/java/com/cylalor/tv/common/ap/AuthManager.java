/*
 * Singleton that drives the local auth process through an OEM-supplied IAuth: init stores it,
 * startAuth launches the process, and every later request is a GET to the loopback port. Each
 * request carries JSON in a req/data envelope, URL-encoded, and the flat XML answer is turned into
 * a map by readXml. The user and url-list answers are cached in fields guarded by the instance
 * monitor, while playurl answers are fetched on every call. Without init, queries return null and
 * startAuth returns false.
 */
package com.cylalor.tv.common.ap;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地鉴权进程的管理：由 IAuth 启动，之后经 http://127.0.0.1:端口/query?reqinfo=<req><data>{json}</data></req>
 * 取用户(action user)、接口地址列表(action urllist)和播放串(action playurl)，答复为一层 XML。
 * 用户和地址列表取到后缓存，clear() 或重新鉴权时作废。
 */
public class AuthManager {
	/**
	 * Keys sent in a playurl request, paired by index with the values array built in the long
	 * getPlayUrl. A new key must go at the same position in both, or every later value is sent
	 * under the wrong name.
	 */
	private static final String[] PLAY_KEYS = { "mid", "sid", "fid", "pid", "ptype", "downurl", "mtype", "adcache",
			"ispid", "coderate", "mediumtype", "epgid", "cpid", "cdntype", "adversion", "storetype", "adurl",
			"playurlversion", "authinterfaceversion", "is3rd", "tracker", "bkeurl", "datatype", "proto",
			"resourceid", "reserve", "fromflag", "extend" };

	private static AuthManager instance = new AuthManager();

	private IAuth auth = null;
	private Context context = null;
	/** true: startAuth 总是重启鉴权进程；false: 进程仍在应答时沿用 */
	private boolean restart = true;
	/**
	 * Fallback used when a getPlayUrl caller passes a null or empty playUrlVersion; the
	 * four-argument init can replace it.
	 */
	private String playUrlVersion = "2.0";
	private User user = null;
	private UrlList urlList = null;

	private AuthManager() {
	}

	public static AuthManager GetInstance() {
		return instance;
	}

	public void init(IAuth auth, Context context, boolean restart) {
		this.auth = auth;
		this.context = context;
		this.restart = restart;
	}

	public void init(IAuth auth, Context context, boolean restart, String playUrlVersion) {
		init(auth, context, restart);
		this.playUrlVersion = playUrlVersion;
	}

	public synchronized boolean startAuth() {
		if (auth == null) {
			LogUtil.d("AuthManager--->startAuth--->not init");
			return false;
		}
		// With restart off, a process that still answers is detected by fetching the user, which
		// also fills the cache. A failed fetch leaves user null and falls through to a full
		// restart.
		if (!restart && getUser() != null) {
			return true;
		}
		// Cached answers belong to the old process, so they are dropped before launching. Because
		// startAuth, clear and the cache getters share this monitor, no reader can refill them
		// from the old process in between.
		clear();
		boolean started = auth.startAuth(context, context == null ? null : context.getPackageName());
		LogUtil.d("AuthManager--->startAuth--->" + started + "--->port " + getAuthPort());
		return started;
	}

	public void exitAuth() {
		if (auth != null && !TextUtils.isEmpty(getAuthPort())) {
			// Exit is sent once with 2 s timeouts and the reply is ignored; the caches are cleared
			// even if nothing answered.
			NetUtil.doGet(getQueryUrl("{\"action\":\"exit\"}"), 1, 2, 2);
		}
		clear();
	}

	public void deleteAuthFiles() {
		if (auth == null || context == null) {
			return;
		}
		String dir = auth.getDir(context);
		for (String name : new String[] { auth.v_getAuthConfName(), auth.v_getAuthConfRtName(),
				auth.v_getAuthFileName() }) {
			if (dir != null && name != null) {
				new File(dir, name).delete();
			}
		}
	}

	public String getAuthPort() {
		return auth == null ? null : auth.getAuthPort();
	}

	public String getAuthServer() {
		return "http://127.0.0.1:" + getAuthPort();
	}

	public synchronized User getUser() {
		// Only a successful answer is cached, so after a failed query the next call asks the
		// process again.
		if (user == null) {
			Map<String, String> values = query("{\"action\":\"user\"}");
			user = values == null ? null : new User(values);
		}
		return user;
	}

	public synchronized UrlList getUrlList() {
		if (urlList == null) {
			Map<String, String> values = query("{\"action\":\"urllist\"}");
			urlList = values == null ? null : new UrlList(values);
		}
		return urlList;
	}

	/** 门户入口地址，随地址列表下发 */
	public String getPortalUrl() {
		UrlList list = getUrlList();
		return list == null ? null : list.get("portal");
	}

	/** 作废缓存的用户和地址列表，下次使用时向鉴权重新获取 */
	public synchronized void clear() {
		user = null;
		urlList = null;
	}

	public Ad getPlayUrl(String mid, String sid, String fid, String pid, String ptype, String downUrl, String mtype,
			String adCache, String ispid, String coderate, String mediumtype, String epgid, String cpid,
			String cdnType, String adversion, String storeType, String adurl, String playUrlVersion,
			String authInterfaceVersion) {
		return getPlayUrl(mid, sid, fid, pid, ptype, downUrl, mtype, adCache, ispid, coderate, mediumtype, epgid,
				cpid, cdnType, adversion, storeType, adurl, playUrlVersion, authInterfaceVersion, null, null, null,
				null, null, null, null, null, null);
	}

	public Ad getPlayUrl(String mid, String sid, String fid, String pid, String ptype, String downUrl, String mtype,
			String adCache, String ispid, String coderate, String mediumtype, String epgid, String cpid,
			String cdnType, String adversion, String storeType, String adurl, String playUrlVersion,
			String authInterfaceVersion, String is3rd, String tracker, String bkeUrl, String dataType,
			String proto, String resourceId, String reserve, String fromFlag, String extend) {
		// Example: an empty playUrlVersion is replaced by the field, so the request carries
		// playurlversion 2.0 unless init changed it.
		String[] values = { mid, sid, fid, pid, ptype, downUrl, mtype, adCache, ispid, coderate, mediumtype, epgid,
				cpid, cdnType, adversion, storeType, adurl,
				TextUtils.isEmpty(playUrlVersion) ? this.playUrlVersion : playUrlVersion, authInterfaceVersion,
				is3rd, tracker, bkeUrl, dataType, proto, resourceId, reserve, fromFlag, extend };
		try {
			JSONObject json = new JSONObject();
			json.put("action", "playurl");
			for (int i = 0; i < PLAY_KEYS.length; i++) {
				// Null or empty values are left out of the JSON, so the nine trailing arguments
				// the shorter overload sets to null never appear.
				if (!TextUtils.isEmpty(values[i])) {
					json.put(PLAY_KEYS[i], values[i]);
				}
			}
			StringBuffer sb = new StringBuffer();
			// Two attempts with 10 s connect and read timeouts. A network failure returns null
			// here, and a parse failure also ends in null through AdParser.
			if (!NetUtil.connectServer(getQueryUrl(json.toString()), sb, 2, 10)) {
				return null;
			}
			AdParser parser = new AdParser(sb.toString());
			parser.parser();
			return parser.getAd();
		} catch (Exception e) {
			LogUtil.d("AuthManager--->getPlayUrl--->" + e);
			return null;
		}
	}

	private String getQueryUrl(String data) {
		try {
			// The envelope is percent-encoded here, and NetUtil.escape later keeps the resulting %
			// sequences as they are, so for example < is sent once as %3C.
			return getAuthServer() + "/query?reqinfo="
					+ URLEncoder.encode("<req><data>" + data + "</data></req>", "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private Map<String, String> query(String data) {
		// No IAuth or no known port means there is no process to ask, so null is returned without
		// touching the network.
		if (auth == null || TextUtils.isEmpty(getAuthPort())) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		if (!NetUtil.connectServer(getQueryUrl(data), sb, 2, 10)) {
			return null;
		}
		try {
			return readXml(sb.toString());
		} catch (Exception e) {
			LogUtil.d("AuthManager--->query--->" + e);
			return null;
		}
	}

	/** 一层 XML 的各子元素 -> 文本，元素名转小写 */
	static Map<String, String> readXml(String xml) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(xml));
		Map<String, String> values = new HashMap<String, String>();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Depth 2 means direct children of the root element; deeper elements and the root's
			// own text are skipped.
			if (eventType == XmlPullParser.START_TAG && parser.getDepth() == 2) {
				String name = parser.getName().toLowerCase();
				// Only the event right after the start tag decides the value. TEXT gives its text,
				// the END_TAG of an empty element gives an empty string, and a START_TAG (a nested
				// child) stores nothing.
				eventType = parser.next();
				// 有子元素的（如完整广告 xml 里的广告位）不取文本
				if (eventType != XmlPullParser.START_TAG) {
					// Example: <ad><Status>0</Status><adxml/></ad> becomes {status=0, adxml=}; a
					// repeated name keeps the last value.
					values.put(name, eventType == XmlPullParser.TEXT ? parser.getText() : "");
				}
				// The parser has already moved past the start tag, so continue avoids calling
				// next() again and skipping an event.
				continue;
			}
			eventType = parser.next();
		}
		return values;
	}
}
