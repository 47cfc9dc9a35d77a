/*
 * Parses a recharge-history response into a RechargeListInfo with account header fields and a list
 * of RechargeInfo records. In one event loop, START_DOCUMENT creates the result and list, and each
 * rechargelist start tag opens a new RechargeInfo. A local flag then routes child tags to that
 * record rather than the header until the rechargelist end tag appends it. The list is attached
 * when the response end tag closes, and getRechargeListInfo returns the result afterwards.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RechargeListInfoParser extends BaseParser {

	private RechargeListInfo rechargeListInfo = null;
	
	private List<RechargeInfo> rechargeList = null;
	
	private RechargeInfo recharge = null;
	
	
	public RechargeListInfo getRechargeListInfo() {
		return rechargeListInfo;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {

		int eventType = parser.getEventType();
		boolean rechargelist = false;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				rechargeListInfo = new RechargeListInfo();
				rechargeList = new ArrayList<RechargeInfo>();
				break;

			case XmlPullParser.START_TAG:
				
				String tagname = parser.getName();
				
				// Each rechargelist tag overwrites the header count with its count attribute, so
				// the last record's value is kept.
				if ("rechargelist".equals(parser.getName())) {
					rechargelist = true;
					recharge = new RechargeInfo();
					int accountCountCounts = parser.getAttributeCount();
					for (int i = 0; i < accountCountCounts; i++) {
						if ("count".equals(parser.getAttributeName(i))) {
							rechargeListInfo.setCount(parser.getAttributeValue(i));
						}
					}
				}

				// status and uid appear at both levels; outside a record they fill the header,
				// inside one they fill the RechargeInfo, so a record's status never replaces the
				// response status.
				if (!rechargelist) {
					if ("respsequenceno".equals(tagname)) {
						rechargeListInfo.setRespsequenceno(parser.nextText());
						break;
					}
					
					if ("status".equals(tagname)) {
						rechargeListInfo.setStatus(parser.nextText());
						break;
					}
					
					if ("resultdesc".equals(tagname)) {
						rechargeListInfo.setResultdesc(parser.nextText());
						break;
					}
					
					if ("uid".equals(tagname)) {
						rechargeListInfo.setUid(parser.nextText());
						break;
					}
					
					if ("hid".equals(tagname)) {
						rechargeListInfo.setHid(parser.nextText());
						break;
					}
					
					if ("spid".equals(tagname)) {
						rechargeListInfo.setSpid(parser.nextText());
						break;
					}
					
					if ("balance".equals(tagname)) {
						rechargeListInfo.setBalance(parser.nextText());
						break;
					}
					
					if ("password".equals(tagname)) {
						rechargeListInfo.setPassword(parser.nextText());
						break;
					}
					
					if ("mobile".equals(tagname)) {
						rechargeListInfo.setMobile(parser.nextText());
						break;
					}
					
				}
				
				// Unlisted tags inside a record are skipped without reading their text.
				if (rechargelist) {

					if ("cardno".equals(tagname)) {
						recharge.setCardno(parser.nextText());
						break;
					}
					
					if ("createtime".equals(tagname)) {
						recharge.setCreatetime(parser.nextText());
						break;
					}
					
					if ("status".equals(tagname)) {
						recharge.setStatus(parser.nextText());
						break;
					}
					
					if ("uid".equals(tagname)) {
						recharge.setUid(parser.nextText());
						break;
					}
					
					if ("natip".equals(tagname)) {
						recharge.setNatip(parser.nextText());
						break;
					}
					
					if ("money".equals(tagname)) {
						recharge.setMoney(parser.nextText());
						break;
					}
					
				}
				
				break;

			case XmlPullParser.END_TAG:

				// The record is appended and not reset; the next rechargelist start tag replaces
				// it.
				if ("rechargelist".equals(parser.getName())) {
					rechargelist = false;
					rechargeList.add(recharge);
				}
				
				// A document with no response end tag leaves the list unattached.
				if ("response".equals(parser.getName())) {
					rechargeListInfo.setRechargelist(rechargeList);
				}
				
				break;

			}

			eventType = parser.next();
		}

	}

}
