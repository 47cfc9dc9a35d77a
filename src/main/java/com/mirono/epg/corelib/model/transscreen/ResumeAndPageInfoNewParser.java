/*
 * Reads an XML resume list with a pull parser into a ResumeAndPageInfo. Page-level tags set the
 * page index and counts, and each content element becomes a ResumeFilm filled from its child tags.
 * Films collect in a list that is attached to the result when contentlist closes.
 * getFilmAndPageInfo is meant to be read after parse, and it is where the pagetotal value is
 * written into the page count.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

// 续看列表解析
public class ResumeAndPageInfoNewParser extends BaseParser {
	private ResumeFilm film = null;
	private List<ResumeFilm> filmList = null;
	private ResumeAndPageInfo filmAndPageInfo = null;
	private int count = 0;
	private int pageSize = 0;

	/**
	 * Returns null if parse has not run or never saw the start-document event.
	 */
	public ResumeAndPageInfo getFilmAndPageInfo() {
		if (filmAndPageInfo != null) {
			filmAndPageInfo.setPageCount(pageSize);
		}
		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// This event only arrives while the parser still sits at the start of input; if it has
			// already moved past it, both containers stay null.
			case XmlPullParser.START_DOCUMENT:
				filmAndPageInfo = new ResumeAndPageInfo();
				filmList = new ArrayList<ResumeFilm>();
				break;
			case XmlPullParser.START_TAG:
				if ("page".equals(parser.getName())) {
					filmAndPageInfo.setPageIndex(Integer.parseInt(parser
							.nextText()));
				} else if ("total".equals(parser.getName())) {
					count = Integer.parseInt(parser.nextText());
				} else if ("pagetotal".equals(parser.getName())) {
					pageSize = Integer.parseInt(parser.nextText());
				} else if ("content".equals(parser.getName())) {
					// Child tags such as mid and title need an open content element, because film
					// is null outside one.
					film = new ResumeFilm();
				} else if ("mid".equals(parser.getName())) {
					film.setMid(parser.nextText());
				} else if ("title".equals(parser.getName())) {
					film.setFilmName(parser.nextText());
				} else if ("sid".equals(parser.getName())) {
					film.setSid(parser.nextText());
				} else if ("fid".equals(parser.getName())) {
					film.setFid(parser.nextText());
				} else if ("playtime".equals(parser.getName())) {
					film.setPlayTime(parser.nextText());
				} else if ("imgurl".equals(parser.getName())) {
					film.setImgUrl(parser.nextText());
				} else if ("totaltime".equals(parser.getName())) {
					film.setTotalTime(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// Each closed content adds its film once and then clears it. If contentlist never
				// closes, the list is never attached and the result has no film list.
				if ("content".equals(parser.getName()) && film != null) {
					filmList.add(film);
					film = null;
				}
				if ("contentlist".equals(parser.getName()) && filmList != null) {
					filmAndPageInfo.setFilmList(filmList);
					filmList = null;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
	}
}
