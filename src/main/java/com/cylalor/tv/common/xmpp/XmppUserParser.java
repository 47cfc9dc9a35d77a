/*
 * Builds one XmppUser from a pull-parser event stream, copying the text of recognised elements
 * into its fields.
 */
package com.cylalor.tv.common.xmpp;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

// Reads the <status>, <uid> and <password> elements into an XmppUser
public class XmppUserParser extends BaseParser {
	private XmppUser user = null;

	public XmppUser getUser() {
		return user;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				// The user exists only after START_DOCUMENT, so parsing must start at that event
				// before any START_TAG is handled.
				user = new XmppUser();
				break;
			case XmlPullParser.START_TAG:
				// Names match case-insensitively, and nextText consumes up to the end tag. Other
				// tags are ignored, and a repeated tag overwrites the earlier value.
				if ("status".equalsIgnoreCase(parser.getName()))
					user.status = parser.nextText();
				else if ("uid".equalsIgnoreCase(parser.getName()))
					user.uid = parser.nextText();
				else if ("password".equalsIgnoreCase(parser.getName())) {
					user.pwd = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
	}

}
