/*
 * Parses an order-listing response into an OrderListInfo with account header fields such as uid,
 * hid, spid, balance, password and mobile, plus a list of OrderInfo records. One pass over pull
 * events does the work: START_DOCUMENT creates the result and list, and each orderlist start tag
 * begins a new OrderInfo. While the local orderlist flag is set, child tags fill that record
 * instead of the header. The orderlist end tag appends the record and clears the flag, the
 * response end tag attaches the list, and getOrderListInfo returns the result.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class OrderListInfoParser extends BaseParser {

	/**
	 * Null until START_DOCUMENT is seen.
	 */
	private OrderListInfo orderListInfo = null;
	
	private List<OrderInfo> orderList = null;
	
	private OrderInfo order = null;
	
	
	public OrderListInfo getOrderListInfo() {
		return orderListInfo;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {

		int eventType = parser.getEventType();
		boolean orderlist = false;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				orderListInfo = new OrderListInfo();
				orderList = new ArrayList<OrderInfo>();
				break;

			case XmlPullParser.START_TAG:
				
				String tagname = parser.getName();
				
				// The count attribute is copied to the header at each orderlist tag, so the last
				// record's value is the one kept.
				if ("orderlist".equals(parser.getName())) {
					orderlist = true;
					order = new OrderInfo();
					int orderCountCounts = parser.getAttributeCount();
					for (int i = 0; i < orderCountCounts; i++) {
						if ("count".equals(parser.getAttributeName(i))) {
							orderListInfo.setCount(parser.getAttributeValue(i));
						}
					}
				}

				// The flag decides where shared names go: spid outside a record fills the header,
				// spid inside one fills the OrderInfo; each break exits the switch so one tag sets
				// one field.
				if (!orderlist) {
					if ("respsequenceno".equals(tagname)) {
						orderListInfo.setRespsequenceno(parser.nextText());
						break;
					}
					
					if ("status".equals(tagname)) {
						orderListInfo.setStatus(parser.nextText());
						break;
					}
					
					if ("resultdesc".equals(tagname)) {
						orderListInfo.setResultdesc(parser.nextText());
						break;
					}
					
					if ("uid".equals(tagname)) {
						orderListInfo.setUid(parser.nextText());
						break;
					}
					
					if ("hid".equals(tagname)) {
						orderListInfo.setHid(parser.nextText());
						break;
					}
					
					if ("spid".equals(tagname)) {
						orderListInfo.setSpid(parser.nextText());
						break;
					}
					
					if ("balance".equals(tagname)) {
						orderListInfo.setBalance(parser.nextText());
						break;
					}
					
					if ("password".equals(tagname)) {
						orderListInfo.setPassword(parser.nextText());
						break;
					}
					
					if ("mobile".equals(tagname)) {
						orderListInfo.setMobile(parser.nextText());
						break;
					}
					
				}
				
				// Tags not listed fall to the break below without their text being read.
				if (orderlist) {

					if ("pid".equals(tagname)) {
						order.setPid(parser.nextText());
						break;
					}
					
					if ("spid".equals(tagname)) {
						order.setSpid(parser.nextText());
						break;
					}
					
					if ("name".equals(tagname)) {
						order.setName(parser.nextText());
						break;
					}
					
					if ("oemtype".equals(tagname)) {
						order.setOemtype(parser.nextText());
						break;
					}
					
					if ("note".equals(tagname)) {
						order.setNote(parser.nextText());
						break;
					}
					
					if ("mtype".equals(tagname)) {
						order.setMtype(parser.nextText());
						break;
					}
					
					if ("fee".equals(tagname)) {
						order.setFee(parser.nextText());
						break;
					}
					
					if ("feetype".equals(tagname)) {
						order.setFeetype(parser.nextText());
						break;
					}
					
					if ("usefullife".equals(tagname)) {
						order.setUsefullife(parser.nextText());
						break;
					}
					
					if ("starttime".equals(tagname)) {
						order.setStarttime(parser.nextText());
						break;
					}
					
					if ("stoptime".equals(tagname)) {
						order.setStoptime(parser.nextText());
						break;
					}
					
					if ("servicestatus".equals(tagname)) {
						order.setServicestatus(parser.nextText());
						break;
					}
					
				}
				
				break;

			case XmlPullParser.END_TAG:

				// The record is appended but not cleared; a new one is created only at the next
				// orderlist start tag.
				if ("orderlist".equals(parser.getName())) {
					orderlist = false;
					orderList.add(order);
				}
				
				// Without a response end tag the collected list is never attached to the result.
				if ("response".equals(parser.getName())) {
					orderListInfo.setOrderList(orderList);
				}
				
				break;

			}

			eventType = parser.next();
		}

	}

}
