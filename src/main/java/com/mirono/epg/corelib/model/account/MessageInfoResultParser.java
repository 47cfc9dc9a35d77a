/*
 * Turns an XML message listing into a MessageInfoResult with paging attributes and a list of
 * MessageInfo items. parse creates the result and list at START_DOCUMENT and reads count, version,
 * PageCount and PageIndex from the resource tag. It opens a MessageInfo at each list tag, taking
 * its area and time attributes, fills it from child tags, and appends it at the list end tag.
 * getResult attaches the collected list only when called, so it belongs after parse.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MessageInfoResultParser extends BaseParser{

	private MessageInfoResult result;
	
	/**
	 * Non-null only while a list element is open; this is what lets child tags be read.
	 */
	private MessageInfo info = null;
	private List<MessageInfo> infos = null;
	
	public MessageInfoResult getResult() {
		// The list is attached here instead of during parsing, so the result carries it only once
		// a caller asks for it.
		result.setList(infos);
		return result;
	}
	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		while(eventType !=XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_DOCUMENT:
				result = new MessageInfoResult();
				infos = new ArrayList<MessageInfo>();
				break;
			case XmlPullParser.START_TAG:
				if("resource".equals(parser.getName())){
					int attrCount = parser.getAttributeCount();
					for(int i= 0 ;i< attrCount;i++){
						if("count".equals(parser.getAttributeName(i))){
							result.setCount(parser.getAttributeValue(i));
						}else if("version".equals(parser.getAttributeName(i))){
							result.setVersion(parser.getAttributeValue(i));
						}else if("PageCount".equals(parser.getAttributeName(i))){
							result.setPageCount(parser.getAttributeValue(i));
						}else if("PageIndex".equals(parser.getAttributeName(i))){
							result.setPageIndex(parser.getAttributeValue(i));
						}
					}
					
				}else if("list".equals(parser.getName())){
					info = new MessageInfo();
					int attrCount = parser.getAttributeCount();
					for(int i= 0 ;i< attrCount;i++){
						if("area".equals(parser.getAttributeName(i))){
							info.setArea(parser.getAttributeValue(i));
						}else if("time".equals(parser.getAttributeName(i))){
							info.setTime(parser.getAttributeValue(i));
						}
					}
					
				}else if(info != null){
					if("tpye".equals(parser.getName())){
						info.setType(parser.nextText());
					}else if("id".equals(parser.getName())){
						info.setId(parser.nextText());
					}else if("subject".equals(parser.getName())){
						info.setSubject(parser.nextText());
					}else if("content".equals(parser.getName())){
						info.setContent(parser.nextText());
					}else if("from".equals(parser.getName())){
						info.setFrom(parser.nextText());
					}else if("startdate".equals(parser.getName())){
						info.setStartdate(parser.nextText());
					}else if("enddate".equals(parser.getName())){
						info.setEnddate(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if("list".equals(parser.getName())){
					// Clearing info after appending means a second list end tag adds nothing and
					// child tags outside a list are ignored.
					if(info != null){
						infos.add(info);
						info = null;
					}
				}
				break;
			}
			eventType = parser.next();
		}
	}

}
