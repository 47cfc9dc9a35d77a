/*
 * Converts an XML consumption-record response into a ConsumeListInfo that holds header fields and
 * a list of ConsumeInfo entries. parse walks the pull events once. START_DOCUMENT creates the
 * result and an empty list, each orderlist or singlelist start tag begins a fresh ConsumeInfo, and
 * child tags fill it until the matching end tag appends it. Two local flags record which kind of
 * record is open and decide whether a tag such as status goes to the header or to nothing. The
 * finished result is read through getConsumeListInfo after parse returns.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ConsumeListInfoParser extends BaseParser {

	/**
	 * Stays null until parse sees START_DOCUMENT, so getConsumeListInfo returns null if called
	 * earlier.
	 */
	private ConsumeListInfo consumeListInfo = null;
	
	private List<ConsumeInfo> consumeList = null;
	
	/**
	 * The record being filled; it is replaced at each orderlist or singlelist start tag and
	 * appended, not cleared, at the matching end tag.
	 */
	private ConsumeInfo consume = null;
	
	
	public ConsumeListInfo getConsumeListInfo() {
		return consumeListInfo;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {

		int eventType = parser.getEventType();
		boolean orderlist = false;
		boolean singlelist = false;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				consumeListInfo = new ConsumeListInfo();
				consumeList = new ArrayList<ConsumeInfo>();
				break;

			case XmlPullParser.START_TAG:
				
				String tagname = parser.getName();
				
				// Both record tags write their count attribute to the header, so with records
				// carrying count 2 and then 3 the header ends with 3.
				if ("orderlist".equals(parser.getName())) {
					orderlist = true;
					consume = new ConsumeInfo();
					int orderCountCounts = parser.getAttributeCount();
					for (int i = 0; i < orderCountCounts; i++) {
						if ("count".equals(parser.getAttributeName(i))) {
							consumeListInfo.setCount(parser.getAttributeValue(i));
						}
					}
				}
				
				if ("singlelist".equals(parser.getName())) {
					singlelist = true;
					consume = new ConsumeInfo();
					int orderCountCounts = parser.getAttributeCount();
					for (int i = 0; i < orderCountCounts; i++) {
						if ("count".equals(parser.getAttributeName(i))) {
							consumeListInfo.setCount(parser.getAttributeValue(i));
						}
					}
				}

				// Header tags are read only outside any record, so a status tag nested in a record
				// does not overwrite the response status; each break leaves the switch at once, so
				// one tag fills at most one field.
				if (!orderlist && !singlelist) {
					if ("respsequenceno".equals(tagname)) {
						consumeListInfo.setRespsequenceno(parser.nextText());
						break;
					}
					
					if ("status".equals(tagname)) {
						consumeListInfo.setStatus(parser.nextText());
						break;
					}
					
					if ("resultdesc".equals(tagname)) {
						consumeListInfo.setResultdesc(parser.nextText());
						break;
					}
				}
				
				
				
				// Inside a singlelist, stamp fills both service start time and order time with the
				// same text, and tags not listed hit the final break without their text being
				// read.
				if (singlelist) {
					
					if ("pname".equals(tagname)) {
						consume.setType(parser.nextText());
						break;
					}
					
					if ("stamp".equals(tagname)) {
						String orderTime = parser.nextText();
						consume.setServiceStartTime(orderTime);
						consume.setOrderTime(orderTime);
						break;
					}
					
					if ("freeplayendtime".equals(tagname)) {
						consume.setServiceEndTime(parser.nextText());
						break;
					}
					
					if ("fee".equals(tagname)) {
						consume.setPrice(parser.nextText());
						break;
					}
					
					if ("seqno".equals(tagname)) {
						consume.setSeqno(parser.nextText());
						break;
					}
					
					break;
				}
				
				
				// orderlist records take seqno from pid and keep order time (paytime) separate
				// from start time, unlike singlelist records.
				if (orderlist) {

					if ("pname".equals(tagname)) {
						consume.setType(parser.nextText());
						break;
					}
					
					if ("paytime".equals(tagname)) {
						consume.setOrderTime(parser.nextText());
						break;
					}
					
					if ("starttime".equals(tagname)) {
						consume.setServiceStartTime(parser.nextText());
						break;
					}
					
					if ("stoptime".equals(tagname)) {
						consume.setServiceEndTime(parser.nextText());
						break;
					}
					
					if ("fee".equals(tagname)) {
						consume.setPrice(parser.nextText());
						break;
					}
					
					if ("pid".equals(tagname)) {
						consume.setSeqno(parser.nextText());
						break;
					}
					
					
				}
				
				break;

			case XmlPullParser.END_TAG:

				if ("orderlist".equals(parser.getName())) {
					orderlist = false;
					consumeList.add(consume);
				}
				
				if ("singlelist".equals(parser.getName())) {
					singlelist = false;
					consumeList.add(consume);
				}
				
				// The list is attached only when a response end tag closes; a document without one
				// leaves it unset on the result.
				if ("response".equals(parser.getName())) {
					consumeListInfo.setConsumeList(consumeList);
				}
				
				break;

			}

			// nextText leaves the parser on the leaf element's END_TAG, so this call moves past it
			// and that END_TAG never reaches the switch.
			eventType = parser.next();
		}

	}

}
