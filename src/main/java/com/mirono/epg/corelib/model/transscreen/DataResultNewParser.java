/*
 * Walks an XML pull stream to its end and builds one DataResult, taking the code first from the
 * root tag's resultCode attribute and then, if a result child is present, from that child's text,
 * with the error child giving the text.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析新接口 <root resultCode=".."><result>..</result><error>..</error></root>，result 覆盖 resultCode
 */
public class DataResultNewParser extends BaseParser {
	private DataResult dataResult = null;

	public DataResult getDataResult() {
		return dataResult;
	}

	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {
		int type = xmlPullParser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				String name = xmlPullParser.getName();
				if ("root".equals(name)) {
					// Each root tag starts a new DataResult, so if the stream held several, the
					// last one wins.
					dataResult = new DataResult();
					dataResult.setResultCode(xmlPullParser.getAttributeValue(null, "resultCode"));
				} else if ("result".equals(name) && dataResult != null) {
					// Only reached after a root tag. A result or error tag before it is skipped,
					// and a missing attribute leaves the code null until a result tag sets it.
					dataResult.setResultCode(xmlPullParser.nextText());
				} else if ("error".equals(name) && dataResult != null) {
					dataResult.setResultText(xmlPullParser.nextText());
				}
			}
			// After nextText the parser sits on the END_TAG, so next moves on past it.
			type = xmlPullParser.next();
		}
	}
}
