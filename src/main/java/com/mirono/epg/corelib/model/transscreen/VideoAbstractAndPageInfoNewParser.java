/*
 * Builds a FilmAndPageInfo from a response where every value is element text, not attributes. The
 * page, pagetotal and total elements give the page index, page size and item count. Each content
 * element starts a Film, and its mid, title, imgurl and mtype children fill it. A Film is
 * committed when content closes, and the list is attached when contentlist closes.
 * getFilmAndPageInfo then derives the page count from the stored values.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @Description: 获得返回视频信息实体的解析
 */
public class VideoAbstractAndPageInfoNewParser extends BaseParser{
	private Film film = null;
	private List<Film> filmList = null;
	private FilmAndPageInfo filmAndPageInfo = null;
	private int count = 0;
	private int pageSize = 0;
	/**
	 * The count is rounded up: total 45 with pagetotal 20 gives 45 % 20 = 5, so 2 + 1 = 3 pages.
	 * If either value is 0 or below, no page count is set.
	 */
	public FilmAndPageInfo getFilmAndPageInfo() {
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
				filmAndPageInfo = new FilmAndPageInfo();
				filmList = new ArrayList<Film>();
				break;
			case XmlPullParser.START_TAG:
				// The pagetotal text is used as the divisor for the page count. Empty or
				// non-numeric text makes parseInt throw out of parse.
				if("page".equals(xmlPullParser.getName())){
					filmAndPageInfo.setPageIndex(Integer.parseInt(xmlPullParser.nextText()));
				}else if("pagetotal".equals(xmlPullParser.getName())){
					pageSize = Integer.parseInt(xmlPullParser.nextText());
				}else if("total".equals(xmlPullParser.getName())){
					count = Integer.parseInt(xmlPullParser.nextText());
				}else if("content".equals(xmlPullParser.getName())){
					film = new Film();
				}
				// Child tags are read only while a content element is open; mid or title elements
				// outside one are ignored.
				if(film!=null){
					if("mid".equals(xmlPullParser.getName())){
						film.setMid(xmlPullParser.nextText());
					}
					if("title".equals(xmlPullParser.getName())){
						film.setFilmName(xmlPullParser.nextText());
					}
					if("imgurl".equals(xmlPullParser.getName())){
						film.setImgUrl(xmlPullParser.nextText());
					}
					if("mtype".equals(xmlPullParser.getName())){
						film.setMType(xmlPullParser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if("content".equals(xmlPullParser.getName())){
					if(film!=null){
						filmList.add(film);
						film = null;
					}
				}
				// The list is attached only when contentlist closes, so films read before that
				// point are not visible until then.
				if("contentlist".equals(xmlPullParser.getName())){
					if(filmList!=null){
						filmAndPageInfo.setFilmList(filmList);
						filmList = null;
					}
				}
				break;
			}
			type = xmlPullParser.next();
		}
	}
}
