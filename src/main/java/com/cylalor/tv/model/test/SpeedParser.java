/*
 * Walks the XmlPullParser event stream once, creating a SpeedModel at document start and filling
 * it from status, resultdesc and host elements, so parse must run before getSpeedModel returns
 * anything.
 */
package com.cylalor.tv.model.test;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SpeedParser extends BaseParser {
	
	private SpeedModel speedModel;
	
	/**
	 * The same list object the model holds, so hosts added after setHostList show up in the model.
	 */
	private ArrayList<String> hostList;

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) { // 文档未结束循环
			switch (eventType) {

			// 文档开始
			case XmlPullParser.START_DOCUMENT:
				speedModel = new SpeedModel();
				break;
				
			// 节点开始
			case XmlPullParser.START_TAG:

				if ("status".equals(parser.getName())) {
					// nextText leaves the parser on the END_TAG, which the next() call below then
					// skips.
					speedModel.setStatus(parser.nextText());
				} else if ("resultdesc".equals(parser.getName())) {
					speedModel.setResultdesc(parser.nextText());
				} else if ("hostlist".equals(parser.getName())) {
					hostList = new ArrayList<String>();
					speedModel.setHostList(hostList);
				} else if ("host".equals(parser.getName())) {
					for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
						if ("servicepath".equals(parser.getAttributeName(i))) {
							hostList.add(parser.getAttributeValue(i));
							// Only the first servicepath attribute of a host is kept.
							break;
						}
					}
				}
				
				break;
				
				
			default:
				break;
			}
			
			eventType = parser.next();
						
		}
	}

	public SpeedModel getSpeedModel() {
		return speedModel;
	}

	public void setSpeedModel(SpeedModel speedModel) {
		this.speedModel = speedModel;
	}

}
