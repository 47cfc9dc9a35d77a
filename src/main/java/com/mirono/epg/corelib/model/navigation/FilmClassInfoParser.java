/*
 * Turns a category-list XML response into a FilmClassInfo and a FilmClassAndPageInfo in one pass
 * over pull-parser events. START_DOCUMENT creates both results and a shared list, the
 * FilmClassList start tag sets status and paging, and an Error element gives both the same
 * message. Each FilmClass element becomes a FilmClass that is appended when its end tag arrives.
 * The list goes to both results only when FilmClassList closes, so both hold the same list
 * instance.
 */
package com.mirono.epg.corelib.model.navigation;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FilmClassInfoParser extends BaseParser {

	/**
	 * The category being built between a FilmClass start tag and its end tag; null outside one.
	 */
	private FilmClass filmClass = null;
	private List<FilmClass> filmClassList = null;
	private FilmClassInfo filmClassInfo = null;
	private FilmClassAndPageInfo filmClassAndPageInfo = null;

	public FilmClassInfo getInfo() {
		return filmClassInfo;
	}
	public FilmClassAndPageInfo getFilmClassAndPageInfo(){
		return filmClassAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		// Parsing has to begin at START_DOCUMENT, because only that event creates the objects
		// every later branch writes to.
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				filmClassInfo = new FilmClassInfo();
				filmClassAndPageInfo=new FilmClassAndPageInfo();
				filmClassList = new ArrayList<FilmClass>();
				break;
			case XmlPullParser.START_TAG:
				if ("FilmClassList".equals(parser.getName())) {
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("Status".equals(parser.getAttributeName(i))) {
							String Status = parser.getAttributeValue(i);
							// The server's status codes are inverted for the info objects
							if ("0".equals(Status)) {
								filmClassInfo.setStatus("1");
								filmClassAndPageInfo.setStatus("1");
							} else if ("1".equals(Status)) {
								filmClassInfo.setStatus("0");
								filmClassAndPageInfo.setStatus("0");
							} else {
								// Any other code, such as "2", is copied unchanged.
								filmClassInfo.setStatus(Status);
								filmClassAndPageInfo.setStatus(Status);
							}

						}else if("PageCount".equals(parser.getAttributeName(i))){
							// Integer.parseInt throws NumberFormatException on a non-numeric or
							// empty value, and that exception leaves parse through its throws
							// clause.
							filmClassAndPageInfo.setPageCount(Integer.parseInt(parser.getAttributeValue(i)));
						}else if("PageIndex".equals(parser.getAttributeName(i))){
							filmClassAndPageInfo.setPageIndex(Integer.parseInt(parser.getAttributeValue(i)));
						}
					}
				} else if ("Error".equals(parser.getName())) {
					// nextText reads the element's text and leaves the parser on its end tag, so
					// the following next() moves past it.
					String message = parser.nextText();
					filmClassInfo.setMessage(message);
					filmClassAndPageInfo.setMessage(message);
				} else if ("FilmClass".equals(parser.getName())) {
					filmClass = new FilmClass();
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("FilmClassName".equals(parser.getAttributeName(i))) {
							filmClass.setFilmClassName(parser.getAttributeValue(i));
						} else if ("FilmClassID".equals(parser.getAttributeName(i))) {
							// The FilmClassID attribute is stored as the channel id; attributes
							// not named in this chain are skipped.
							filmClass.setChannelId(parser
									.getAttributeValue(i));
						} else if ("ChannelCode".equals(parser.getAttributeName(i))) {
							filmClass.setChannelCode(parser.getAttributeValue(i));
						} else if ("Template".equals(parser.getAttributeName(i))) {
							filmClass.setTemplate(parser.getAttributeValue(i));
						} else if ("FilmClassUrl".equals(parser.getAttributeName(i))) {
							filmClass.setFilmClassUrl(parser.getAttributeValue(i));
						} else if ("SmallImgUrl".equals(parser.getAttributeName(i))) {
							filmClass.setSmallImgUrl(parser.getAttributeValue(i));
						} else if ("BigImgUrl".equals(parser.getAttributeName(i))) {
							filmClass.setBigImgUrl(parser.getAttributeValue(i));
						} else if ("Mtype".equals(parser.getAttributeName(i))) {
							filmClass.setMtype(parser.getAttributeValue(i));
						} else if ("KeyValue".equals(parser.getAttributeName(i))) {
							filmClass.setKeyValue(parser.getAttributeValue(i));
						}
					}

				}
				break;
			case XmlPullParser.END_TAG:
				if ("FilmClass".equals(parser.getName())) {
					if (filmClass != null) {
						// The null check skips an end tag with no open FilmClass, so each category
						// is added once.
						filmClassList.add(filmClass);
						filmClass = null;
					}
				}
				if ("FilmClassList".equals(parser.getName())) {
					if (filmClassList != null) {
						// Without a closing FilmClassList tag neither result gets the list, even
						// if categories were parsed.
						filmClassInfo.setFilmClassList(filmClassList);
						filmClassAndPageInfo.setFilmClassList(filmClassList);
					}
					break;
				}
				break;
			}
			event = parser.next();
		}
	}

}
