/*
 * Turns an XML label list into Mtype objects: each LabelName element becomes one entry whose type
 * comes from its key attribute and whose name is the element's text. The list is created only at
 * START_DOCUMENT, so getList returns null until parse has run. nextText moves the parser onto the
 * closing tag before the loop advances.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MtypeParser extends BaseParser {

	private List<Mtype> mtypes = null;

	public List<Mtype> getList() {
		return mtypes;
	}

	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				mtypes = new ArrayList<Mtype>();
				break;
			case XmlPullParser.START_TAG:
				if ("LabelName".equals(xmlPullParser.getName())) {
					Mtype mtype = new Mtype();
					for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
						if ("key".equals(xmlPullParser.getAttributeName(i))) {
							mtype.setType(xmlPullParser.getAttributeValue(i));
						}
					}
					String name = xmlPullParser.nextText();
					mtype.setName(name);
					mtypes.add(mtype);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = xmlPullParser.next();
		}
	}
}
