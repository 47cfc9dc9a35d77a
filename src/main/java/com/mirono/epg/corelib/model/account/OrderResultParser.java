/*
 * Reads an order-operation reply into an OrderResult, taking the text of resprequenceno, status
 * and resultdesc tags at any depth. The result is created at START_DOCUMENT, filled during the
 * single event loop and read with getOrderInfo afterwards.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class OrderResultParser extends BaseParser {

	private OrderResult orderinfo;

	public OrderResult getOrderInfo() {
		return orderinfo;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				orderinfo = new OrderResult();
				break;
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				// Names are compared exactly, so only a tag spelled resprequenceno fills the
				// sequence number.
				if ("resprequenceno".equals(tagName)) {
					orderinfo.setRespSequenceNo(parser.nextText());
				} else if ("status".equals(tagName)) {
					orderinfo.setStatus(parser.nextText());
				} else if ("resultdesc".equals(tagName)) {
					orderinfo.setResultDesc(parser.nextText());
				}
			}
			eventType = parser.next();
		}

	}

}
