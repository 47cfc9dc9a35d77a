/*
 * Parses a play-record XML stream into a ResumeAndPageInfo holding paging data and a list of
 * ResumeFilm entries. parse walks the pull events once: PlayRecords attributes give page index,
 * page size and total count, each VideoAbstract starts a new film, and the nested Content,
 * PlayInfo, Name and Feature tags fill in that same film. A film joins the list when its Record
 * element closes, and the list is attached to the result when PlayRecords closes.
 * getFilmAndPageInfo is meant to be called after parse, because it derives the page count from the
 * count and pageSize captured during parsing.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ResumeAndPageInfoParser extends BaseParser{
	/**
	 * Film being filled; set at VideoAbstract start and cleared once it is added to the list at
	 * Record end.
	 */
	private ResumeFilm film = null;
	private List<ResumeFilm> filmList = null;
	private ResumeAndPageInfo filmAndPageInfo = null;
	/**
	 * count and pageSize come from PlayRecords attributes. They stay 0 if absent, and
	 * START_DOCUMENT does not reset them.
	 */
	private int count = 0;
	private int pageSize = 0;
	/**
	 * 是否正在解析Content节点
	 */
	private boolean isContent = false;
	/**
	 * Page count is count divided by pageSize, rounded up. For count 23 and pageSize 10, 23 % 10
	 * is 3, so the result is 2 + 1 = 3 pages; for count 20 it is exactly 2. If either value is 0
	 * or below, no page count is set.
	 */
	public ResumeAndPageInfo getFilmAndPageInfo() {
		if(filmAndPageInfo!=null){
			if(count > 0 && pageSize > 0){
				int pageCount = 0;
				if(count % pageSize == 0){
					pageCount = count/pageSize;
				}else{
					pageCount = (count/pageSize)+1;
				}
				filmAndPageInfo.setPageCount(pageCount);
			}
		}
		return filmAndPageInfo;
	}
	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {
		
		int type = xmlPullParser.getEventType();
		while(type != XmlPullParser.END_DOCUMENT){
			switch(type){
			case XmlPullParser.START_DOCUMENT:
				// A new document replaces the result and the list, so one parser instance can read
				// another stream.
				filmAndPageInfo = new ResumeAndPageInfo();
				filmList = new ArrayList<ResumeFilm>();
				break;
			case XmlPullParser.START_TAG:
				if("PlayRecords".equals(xmlPullParser.getName())){
					int attrCount = xmlPullParser.getAttributeCount();
					for(int i = 0;i < attrCount;i++){
						if("pageIndex".equals(xmlPullParser.getAttributeName(i))){
							// Integer.parseInt throws NumberFormatException on non-numeric text,
							// and that exception leaves parse.
							filmAndPageInfo.setPageIndex(Integer.parseInt(xmlPullParser.getAttributeValue(i)));
							continue;
						}
						if("pageSize".equals(xmlPullParser.getAttributeName(i))){
							pageSize = Integer.parseInt(xmlPullParser.getAttributeValue(i));
							continue;
						}
						if("count".equals(xmlPullParser.getAttributeName(i))){
							count = Integer.parseInt(xmlPullParser.getAttributeValue(i));
							continue;
						}
					}
				}
				// Each VideoAbstract begins a fresh film, replacing any film not yet committed by
				// a Record end.
				if("VideoAbstract".equals(xmlPullParser.getName())){
					film = new ResumeFilm();
					int attrCount = xmlPullParser.getAttributeCount();
					for(int i = 0;i < attrCount;i++){
						if("videoId".equals(xmlPullParser.getAttributeName(i))){
							film.setMid(xmlPullParser.getAttributeValue(i));
							continue;
						}
						if("videoType".equals(xmlPullParser.getAttributeName(i))){
							film.setMType(xmlPullParser.getAttributeValue(i));
							continue;
						}
						if("episodCount".equals(xmlPullParser.getAttributeName(i))){
							film.setContentCount(xmlPullParser.getAttributeValue(i));
							continue;
						}
						if("posterUrl".equals(xmlPullParser.getAttributeName(i))){
							film.setImgUrl(xmlPullParser.getAttributeValue(i));
							continue;
						}
						if("bigPosterUrl".equals(xmlPullParser.getAttributeName(i))){
							film.setImgUrlB(xmlPullParser.getAttributeValue(i));
							continue;
						}
					}
				}
				// isContent stays true until Content closes, so the Name tags inside it are read
				// as episode names, not titles.
				if("Content".equals(xmlPullParser.getName())){
					isContent = true;
					int attrCount = xmlPullParser.getAttributeCount();
					for(int i = 0;i < attrCount;i++){
						if("contentFileId".equals(xmlPullParser.getAttributeName(i))){
							film.setFid(xmlPullParser.getAttributeValue(i));
							continue;
						}
						if("contentIndex".equals(xmlPullParser.getAttributeName(i))){
							film.setSid(xmlPullParser.getAttributeValue(i));
							continue;
						}
					}
				}
				if("PlayInfo".equals(xmlPullParser.getName())){
					int attrCount = xmlPullParser.getAttributeCount();
					for(int i = 0;i < attrCount;i++){
						if("playProgress".equals(xmlPullParser.getAttributeName(i))){
							film.setPlayTime(xmlPullParser.getAttributeValue(i));
							continue;
						}
					}
				}
				if(film!=null){
					// A Name outside Content is the title. Inside Content, the episode name is
					// appended after two spaces unless the episode count is "1", e.g. "Show"
					// becomes "Show  Ep 3". nextText leaves the parser on the Name end tag, so the
					// Feature check below cannot match.
					if("Name".equals(xmlPullParser.getName())&&(!isContent)){
						film.setFilmName(xmlPullParser.nextText());
					}
					if("Name".equals(xmlPullParser.getName())&&isContent){
						if(!"1".equals(film.getContentCount())){
							film.setFilmName(film.getFilmName() + "  " +xmlPullParser.nextText());
						}
					}
					if("Feature".equals(xmlPullParser.getName())){
						film.setWatchFocus(xmlPullParser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Films are committed at Record end, not VideoAbstract end, so the Content and
				// PlayInfo tags that follow still update the same film.
				if("Record".equals(xmlPullParser.getName())){

					if(film!=null){
						filmList.add(film);
						film = null;
					}
				}
				if("PlayRecords".equals(xmlPullParser.getName())){
					
					if(filmList!=null){
						filmAndPageInfo.setFilmList(filmList);
						filmList = null;
					}
				}
				// Clearing the flag makes later Name tags count as titles again.
				if("Content".equals(xmlPullParser.getName())){
					isContent = false;
				}
				break;
			}
			// Inner nextText calls have already consumed their elements' end tags, so next() moves
			// past them.
			type = xmlPullParser.next();
		}
	}
}
