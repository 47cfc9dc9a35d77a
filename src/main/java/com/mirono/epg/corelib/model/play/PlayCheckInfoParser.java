/*
 * Reads the text of the status, viewed, endtime, order and pid elements, matched ignoring case,
 * into a PlayCheckInfo created at START_DOCUMENT; other elements are skipped.
 */
package com.mirono.epg.corelib.model.play;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class PlayCheckInfoParser extends BaseParser {

	/**
	 * Stays null until parse has seen START_DOCUMENT.
	 */
	private PlayCheckInfo info = null;

	public PlayCheckInfo getInfo() {
		return info;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				info = new PlayCheckInfo();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// Each nextText call leaves the parser on that element's end tag, and a repeated
				// element overwrites the earlier value.
				if ("status".equalsIgnoreCase(name)) {
					String status = parser.nextText();
					info.setStatus(status);
				}
				if ("viewed".equalsIgnoreCase(name)) {
					String viewed = parser.nextText();
					info.setViewed(viewed);
				}
				if ("endtime".equalsIgnoreCase(name)) {
					String endTime = parser.nextText();
					info.setEndtime(endTime);
				}
				if ("order".equalsIgnoreCase(name)) {
					String order = parser.nextText();
					info.setOrder(order);
				}
				if ("pid".equalsIgnoreCase(name)) {
					String pid = parser.nextText();
					info.setPid(pid);
				}
				break;
			}
			event = parser.next();
		}

	}

}
