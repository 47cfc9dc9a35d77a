/*
 * Reads an order-creation reply into a GetOrderResult by copying the text of reqno, status,
 * resultdesc, orderid, pid, money and payurl tags found at any depth. The result is created at
 * START_DOCUMENT and read with getOrderResult after parse.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class GetOrderResultParser extends BaseParser {

	private GetOrderResult getOrderResult;

	public GetOrderResult getOrderResult() {
		return getOrderResult;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				getOrderResult = new GetOrderResult();
				break;
			// This is the last case, so with no break control simply leaves the switch after the
			// tag is handled.
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				// Names match exactly and case-sensitively; any other tag is skipped without
				// consuming its text, so its children still arrive as later events.
				if ("reqno".equals(tagName)) {
					getOrderResult.setReqno(parser.nextText());
				} else if ("status".equals(tagName)) {
					getOrderResult.setStatus(parser.nextText());
				} else if ("resultdesc".equals(tagName)) {
					getOrderResult.setResultdesc(parser.nextText());
				} else if("orderid".equals(tagName)){
					getOrderResult.setOrderid(parser.nextText());
				} else if("pid".equals(tagName)){
					getOrderResult.setPid(parser.nextText());
				} else if("money".equals(tagName)){
					getOrderResult.setMoney(parser.nextText());
				}else if ("payurl".equals(tagName)) {
					getOrderResult.setPayUrl(parser.nextText());
				}
			}
			eventType = parser.next();
		}

	}

}
