/*
 * Fetches live-TV schedules as XML and parses them into TodayProgramInfo. The all-channel schedule
 * is requested from the portal url in AuthManager's cached url list and kept in CacheManager. A
 * single channel is fetched from the given address on every call and reduced to its first channel.
 */
package com.cylalor.tv.model.channel;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.cylalor.tv.model.cache.CacheManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * 直播节目单：当天全部频道（门户入口 &ctype=program&type=..，缓存到跨天）或某一频道（给出的地址）。
 * XML: <programs><channel id=".."><program name=".." start=".." end=".."/>..</channel>..</programs>
 */
public class ProgramManager {
	public enum ProgramType {
		ALL
	}

	private static ProgramManager instance = new ProgramManager();

	private ProgramManager() {
	}

	public static ProgramManager GetInstance() {
		return instance;
	}

	public TodayProgramInfo getTodayProgramInfo(ProgramType type) {
		// Example: ProgramType.ALL gives cache key today_program_ALL and query suffix
		// &ctype=program&type=all. Only a non-null result is cached, so a failed load is retried
		// on the next call.
		String key = "today_program_" + type;
		TodayProgramInfo info = (TodayProgramInfo) CacheManager.GetInstance().get(key);
		if (info == null) {
			String portal = AuthManager.GetInstance().getPortalUrl();
			info = portal == null ? null : load(portal + "&ctype=program&type=" + type.name().toLowerCase());
			if (info != null) {
				CacheManager.GetInstance().put(key, info);
			}
		}
		return info;
	}

	public ChannelProgramInfo getChannelProgramInfo(String path) {
		TodayProgramInfo info = load(path);
		return info == null || info.getChannelList().isEmpty() ? null : info.getChannelList().get(0);
	}

	private TodayProgramInfo load(String url) {
		// Two attempts, with 5 s connect and 20 s read timeouts.
		InputStream is = NetUtil.connectServer(url, 2, 5, 20);
		if (is == null) {
			return null;
		}
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(is, "UTF-8");
			TodayProgramInfo info = new TodayProgramInfo();
			ChannelProgramInfo channel = null;
			// An answer with no channel elements still yields a non-null, empty TodayProgramInfo;
			// only network or parse errors give null.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				// Each channel tag starts a new entry that stays current until the next one.
				// Program tags attach to the latest channel, and those before any channel are
				// dropped. Absent attributes come back as null.
				if ("channel".equals(parser.getName())) {
					channel = new ChannelProgramInfo();
					channel.setChannelId(parser.getAttributeValue(null, "id"));
					info.getChannelList().add(channel);
				} else if ("program".equals(parser.getName()) && channel != null) {
					ChannelProgramInfo.Program program = new ChannelProgramInfo.Program();
					program.name = parser.getAttributeValue(null, "name");
					program.startTime = parser.getAttributeValue(null, "start");
					program.endTime = parser.getAttributeValue(null, "end");
					channel.getProgramList().add(program);
				}
			}
			is.close();
			return info;
		} catch (Exception e) {
			LogUtil.d("ProgramManager--->" + e);
			return null;
		}
	}
}
