/*
 * Walks an XML pull stream to its end, creating a DataResult at each DataResult tag with the code
 * from its resultCode attribute and the text from a following ResultText child.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析 <DataResult resultCode=".."><ResultText>..</ResultText></DataResult>
 */
public class DataResultParser extends BaseParser {
	private DataResult dataResult = null;

	public DataResult getDataResult() {
		return dataResult;
	}

	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {
		int type = xmlPullParser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				if ("DataResult".equals(xmlPullParser.getName())) {
					// A later DataResult tag replaces the earlier object, so only the last one is
					// returned.
					dataResult = new DataResult();
					dataResult.setResultCode(xmlPullParser.getAttributeValue(null, "resultCode"));
				} else if ("ResultText".equals(xmlPullParser.getName()) && dataResult != null) {
					// ResultText tags before any DataResult tag are ignored, leaving the text
					// null.
					dataResult.setResultText(xmlPullParser.nextText());
				}
			}
			type = xmlPullParser.next();
		}
	}
}
