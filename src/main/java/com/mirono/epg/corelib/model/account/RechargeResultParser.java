/*
 * Reads a recharge reply into a RechargeResult by copying the text of respsequenceno, status,
 * resultdesc, uid, cardno, money and balance tags found at any depth. The result is created at
 * START_DOCUMENT and fetched with getResult after parse.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class RechargeResultParser extends BaseParser {

	private RechargeResult recharge;

	public RechargeResult getResult() {
		return recharge;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		String name = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				recharge = new RechargeResult();
				break;

			case XmlPullParser.START_TAG:
				
				// Holds only the current start tag's name and is overwritten at each one.
				name = parser.getName();
				
				// Each matched tag consumes its text through nextText and leaves the switch; a
				// repeated tag overwrites the earlier value.
				if("respsequenceno".equals(name)) {
					recharge.setRespsequenceno(parser.nextText());
					break;
				}
				
				if("status".equals(name)) {
					recharge.setStatus(parser.nextText());
					break;
				}
				
				if("resultdesc".equals(name)) {
					recharge.setResultdesc(parser.nextText());
					break;
				}
				
				
				if("uid".equals(name)) {
					recharge.setUid(parser.nextText());
					break;
				}
				
				
				if("cardno".equals(name)) {
					recharge.setCardno(parser.nextText());
					break;
				}
				
				if("money".equals(name)) {
					recharge.setMoney(parser.nextText());
					break;
				}
				
				if("balance".equals(name)) {
					recharge.setBalance(parser.nextText());
					break;
				}
				
				// Unmatched tags leave without reading text, so their children are still processed
				// as later events.
				break;
				
			}

			eventType = parser.next();
		}

	}

}
