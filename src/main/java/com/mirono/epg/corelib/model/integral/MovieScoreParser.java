/*
 * Collects the text of every gainscore element, in document order, into a list created at
 * START_DOCUMENT.
 */
package com.mirono.epg.corelib.model.integral;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MovieScoreParser extends BaseParser {

	private List<String> list;
	public List<String> getList() {
		return list;
	}
	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<String>();
				break;
                case XmlPullParser.START_TAG:
                    	if("gainscore".equals(xpp.getName())){
                    		// Elements other than gainscore add nothing, so each list position is
                    		// one gainscore in reply order.
                    		list.add(xpp.nextText());
                    	}
					break;
               
				default:
					break;
			}
			eventType = xpp.next();
		}
		
	}

}
