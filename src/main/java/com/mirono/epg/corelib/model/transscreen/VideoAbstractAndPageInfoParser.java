/*
 * Parses a category's video list and paging data into a FilmAndPageInfo. The Category element
 * supplies the page index and page size, CategoryAbstract supplies the total count, and each
 * VideoAbstract becomes a Film built from its attributes plus its Name and Feature child text.
 * Films are committed when their VideoAbstract closes, and the list is attached when Category
 * closes. The page count is computed only when getFilmAndPageInfo is called after parse.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @Description: 解析分类下的视频列表及分页信息
 */
public class VideoAbstractAndPageInfoParser extends BaseParser{
	private Film film = null;
	private List<Film> filmList = null;
	private FilmAndPageInfo filmAndPageInfo = null;
	private int count = 0;
	private int pageSize = 0;
	/**
	 * For count 100 and pageSize 25, there are exactly 4 pages; for count 101 the remainder adds a
	 * fifth. Missing or non-positive values leave the page count unset.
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
				// Page index and page size come from the same element. A Category without pageSize
				// leaves pageSize at 0, which skips the page count.
				if("Category".equals(xmlPullParser.getName())){
					int attrCount = xmlPullParser.getAttributeCount();
					for(int i = 0;i < attrCount;i++){
						if("pageIndex".equals(xmlPullParser.getAttributeName(i))){
							filmAndPageInfo.setPageIndex(Integer.parseInt(xmlPullParser.getAttributeValue(i)));
							continue;
						}
						if("pageSize".equals(xmlPullParser.getAttributeName(i))){
							pageSize = Integer.parseInt(xmlPullParser.getAttributeValue(i));
							continue;
						}
					}
				}
				// The total comes from a separate CategoryAbstract element, so its position
				// relative to Category does not matter.
				if("CategoryAbstract".equals(xmlPullParser.getName())){
					int attrCount = xmlPullParser.getAttributeCount();
					for(int i = 0;i < attrCount;i++){
						if("count".equals(xmlPullParser.getAttributeName(i))){
							count = Integer.parseInt(xmlPullParser.getAttributeValue(i));
							continue;
						}
					}
				}
				// Every attribute is optional; a Film keeps default values for any attribute that
				// is missing.
				if("VideoAbstract".equals(xmlPullParser.getName())){
					film = new Film();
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
						// The current and total episode counts are stored in separate fields, as
						// the raw attribute strings.
						if("currentEpisodCount".equals(xmlPullParser.getAttributeName(i))){
							film.setContentTrueCount(xmlPullParser.getAttributeValue(i));
							continue;
						}
						if("episodCount".equals(xmlPullParser.getAttributeName(i))){
							film.setContentCount(xmlPullParser.getAttributeValue(i));
							continue;
						}
						if("detailUrl".equals(xmlPullParser.getAttributeName(i))){
							film.setSourceUrl(xmlPullParser.getAttributeValue(i));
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
				// Name and Feature are taken only inside a VideoAbstract; elsewhere they are
				// skipped because film is null.
				if(film!=null){
					if("Name".equals(xmlPullParser.getName())){
						film.setFilmName(xmlPullParser.nextText());
					}
					if("Feature".equals(xmlPullParser.getName())){
						film.setWatchFocus(xmlPullParser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// The Film is committed at its own end tag, so its Name and Feature children must
				// appear inside the VideoAbstract element.
				if("VideoAbstract".equals(xmlPullParser.getName())){
					if(film!=null){
						filmList.add(film);
						film = null;
					}
				}
				// The film list is attached only when Category closes, after all of its videos
				// have been added.
				if("Category".equals(xmlPullParser.getName())){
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
