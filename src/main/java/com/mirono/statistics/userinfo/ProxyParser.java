/*
 * Parses an XML message held as a string into a Proxy of version fields with one pull-parse pass.
 * The constructor stores the text, parser() walks the events and fills the Proxy, and getProxy()
 * returns it. getProxy() is null before parser() runs, or if parsing fails before the document
 * starts; later failures leave whatever fields were already set.
 */
package com.mirono.statistics.userinfo;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析
 * 
 */
public class ProxyParser {
	private String httpMessage;
	private Proxy proxy;

	public ProxyParser(String httpMessage) {
		this.httpMessage = httpMessage;
	}

	public void parser() {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(new StringReader(httpMessage));
			int event = pullParser.getEventType();
			// Text is assigned by the name of the most recent start tag, until an end tag.
			String pareserTag = "";
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The Proxy is created at START_DOCUMENT, before any TEXT event can reach a
					// setter.
					proxy = new Proxy();
					break;

				case XmlPullParser.START_TAG:
					pareserTag = pullParser.getName();
					break;

				case XmlPullParser.END_TAG:
					pareserTag = "";
					break;

				// Text under info, and under any tag not listed, is ignored; whitespace between
				// <info> and its first child lands here with the tag still set to info.
				case XmlPullParser.TEXT:
					if ("info".equals(pareserTag)) {

					} else if ("version".equals(pareserTag)) {
						// Each setter overwrites the field, so a repeated tag keeps its last text.
						proxy.setVersion(pullParser.getText());
					} else if ("build_time".equals(pareserTag)) {
						proxy.setBuildTime(pullParser.getText());
					} else if ("vlive_version".equals(pareserTag)) {
						proxy.setVliveVersion(pullParser.getText());
					} else if ("p2plive_version".equals(pareserTag)) {
						proxy.setP2pliveVersion(pullParser.getText());
					} else if ("vooletv_version".equals(pareserTag)) {
						proxy.setVooletvVersion(pullParser.getText());
					} else if ("m3u8_version".equals(pareserTag)) {
						proxy.setM3u8Version(pullParser.getText());
					} else if ("vbr_version".equals(pareserTag)) {
						proxy.setVbrVersion(pullParser.getText());
					}
					break;
				}
				event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the proxy
	 */
	public Proxy getProxy() {
		return proxy;
	}

}
