/*
 * Walks an XML pull stream once and builds a ContentInfo from it: FilmSet supplies the status,
 * Error the message, and a Content element becomes a Content object attached to the result. The
 * result is created on START_DOCUMENT, so parse must begin with the parser at the start of the
 * document, and getInfo is only meaningful after parse returns.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * ContentInfo的解析类
 * 
 */
public class ContentInfoParser extends BaseParser {
	private ContentInfo info = null;
	private Content content = null;

	public ContentInfo getInfo() {
		return info;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				info = new ContentInfo();
				break;
			case XmlPullParser.START_TAG:
				if ("FilmSet".equals(parser.getName())) {
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("Status".equals(parser.getAttributeName(i))) {
							String status = parser.getAttributeValue(i);
							// The status is inverted for 0 and 1: Status="0" is stored as "1" and
							// "1" as "0"; any other value is stored as it is.
							if ("0".equals(status)) {
								info.setStatus("1");
							} else if ("1".equals(status)) {
								info.setStatus("0");
							} else {
								info.setStatus(status);
							}
							break;
						}
					}
				} else if ("Error".equals(parser.getName())) {
					info.setMessage(parser.nextText());
				} else if ("Content".equals(parser.getName())) {
					// A later Content element replaces the one already attached, so only the last
					// one survives.
					content = new Content();
					info.setContent(content);
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("ContentName".equals(parser.getAttributeName(i))) {
							content.setContentName(parser.getAttributeValue(i));
							continue;
						}
						if ("DownUrl".equals(parser.getAttributeName(i))) {
							content.setDownUrl(parser.getAttributeValue(i));
							continue;
						}
						if ("ContentIndex".equals(parser.getAttributeName(i))) {
							content.setContentIndex(parser.getAttributeValue(i));
							continue;
						}
						if ("Is3dvideo".equals(parser.getAttributeName(i))) {
							content.setIs3dvideo(parser.getAttributeValue(i));
							continue;
						}
						if ("Fid".equals(parser.getAttributeName(i))) {
							content.setFid(parser.getAttributeValue(i));
							continue;
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
	}
}
