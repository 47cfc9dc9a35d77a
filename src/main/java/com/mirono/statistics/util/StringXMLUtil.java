/*
 * Builds statistics report XML by appending strings. Every document is produced as begin, then
 * Message elements, then end. begin writes the declaration, the count attribute and the Header,
 * and opens Array; end closes Array and MessageArray. Every attribute value goes through attr,
 * which escapes it and drops it when null, so callers may leave any field unset. The four player
 * reports share createMessages and differ only in the type attribute.
 */
package com.mirono.statistics.util;

import com.mirono.statistics.bean.HeaderBean;
import com.mirono.statistics.bean.PlayerMessageArrayBean;
import com.mirono.statistics.bean.PlayerMessageBean;
import com.mirono.statistics.bean.TerminalInfoMessageBean;

/**
 * 生成统计上报的 XML:
 * &lt;MessageArray count="n"&gt;&lt;Header .../&gt;&lt;Array&gt;&lt;Message type=".." .../&gt;...&lt;/Array&gt;&lt;/MessageArray&gt;
 * 值为 null 的属性不写出
 */
public class StringXMLUtil {

	public static String createTerminalInfoXml(TerminalInfoMessageBean bean, HeaderBean header,
			String apkStartType, String upgradeVersion, String terminaLogVersion, String version,
			String sdkModuleVersion, String sdkModuleType, String isauth, String sn, String deviceid) {
		// The terminal report always carries exactly one Message, hence the fixed count of 1.
		StringBuilder sb = begin(1, header);
		sb.append("<Message type=\"AppinfoReport\"");
		attr(sb, "hid", bean.getHid());
		attr(sb, "oemid", bean.getOemid());
		attr(sb, "uid", bean.getUid());
		attr(sb, "vooleauth", bean.getVooleauth());
		attr(sb, "authcompile", bean.getAuthcompile());
		attr(sb, "vooleagent", bean.getVooleagent());
		attr(sb, "agentcompile", bean.getAgentcompile());
		attr(sb, "agentlibs", bean.getAgentlibs());
		attr(sb, "apkstarttype", apkStartType);
		attr(sb, "upgradeversion", upgradeVersion);
		attr(sb, "terminallogversion", terminaLogVersion);
		attr(sb, "version", version);
		attr(sb, "sdkmoduleversion", sdkModuleVersion);
		attr(sb, "sdkmoduletype", sdkModuleType);
		attr(sb, "isauth", isauth);
		attr(sb, "sn", sn);
		attr(sb, "deviceid", deviceid);
		sb.append("/>");
		return end(sb);
	}

	/** 直播播放 */
	public static String createPlayerXml(PlayerMessageArrayBean array) {
		return createMessages(array, "live");
	}

	/** 播放状态 */
	public static String createPlayerStatusXml(PlayerMessageArrayBean array) {
		return createMessages(array, "playerstatus");
	}

	/** 启动播放 */
	public static String createStartPlayerXml(PlayerMessageArrayBean array) {
		return createMessages(array, "startplayer");
	}

	/** 播放异常 */
	public static String createPlayerExceptionXml(PlayerMessageArrayBean array) {
		return createMessages(array, "playerexception");
	}

	private static String createMessages(PlayerMessageArrayBean array, String type) {
		// count is written exactly as getCount() returns it and is never checked against the list
		// size. An empty list gives an empty Array; a null list throws NullPointerException in the
		// loop.
		StringBuilder sb = begin(array.getCount(), array.getHeaderBean());
		for (PlayerMessageBean m : array.getPlayerMessageBeanList()) {
			sb.append("<Message type=\"").append(type).append('"');
			attr(sb, "action", m.getAction());
			attr(sb, "fid", m.getFid());
			attr(sb, "playtime", m.getPlaytime());
			attr(sb, "seektime", m.getSeektime());
			attr(sb, "duration", m.getDuration());
			attr(sb, "sessionid", m.getSessionid());
			attr(sb, "videoname", m.getVideoName());
			attr(sb, "errcode", m.getErrcode());
			attr(sb, "info", m.getInfo());
			sb.append("/>");
		}
		return end(sb);
	}

	private static StringBuilder begin(int count, HeaderBean h) {
		StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='no'?>");
		sb.append("<MessageArray count=\"").append(count).append("\"><Header");
		// With no header bean the element is written as a bare <Header/>.
		if (h != null) {
			attr(sb, "hid", h.getHid());
			attr(sb, "oemid", h.getOemid());
			attr(sb, "uid", h.getUid());
			attr(sb, "appid", h.getAppId());
			attr(sb, "appversion", h.getAppVersion());
			attr(sb, "packagename", h.getPackageName());
			attr(sb, "version", h.getVersion());
		}
		return sb.append("/><Array>");
	}

	private static String end(StringBuilder sb) {
		return sb.append("</Array></MessageArray>").toString();
	}

	/**
	 * A null value writes nothing rather than an empty attribute, so a receiver can tell an unset
	 * value from an empty one.
	 */
	private static void attr(StringBuilder sb, String name, String value) {
		if (value == null) {
			return;
		}
		// & is replaced first so that the entities added by the later replacements are not escaped
		// again; for example, a"b&c becomes a&quot;b&amp;c.
		sb.append(' ').append(name).append("=\"")
				.append(value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"))
				.append('"');
	}
}
