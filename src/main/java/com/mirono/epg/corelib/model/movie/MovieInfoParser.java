/*
 * Parses an XML resource listing of movies into a FilmAndPageInfo plus a list of Film objects. The
 * resource element's attributes give the total count, the page index and the page size. Each
 * movieinfo element becomes a Film filled from its child text elements, and the movie's detail URL
 * is looked up once both catid and mid are known. The page count is not read from the XML;
 * getFilmAndPageInfo computes it from the count and the page size.
 */
package com.mirono.epg.corelib.model.movie;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MovieInfoParser extends BaseParser {
	private FilmAndPageInfo filmAndPageInfo = null;
	private List<Film> list;
	private Film film;
	/**
	 * Total item count from the resource element; used with pageSize only to derive the page
	 * count.
	 */
	private int count = 0;
	private int pageSize = 0;

	public FilmAndPageInfo getFilmAndPageInfo() {
		// Ceiling division, run on every call and only when both values are positive: count 25
		// with pageSize 10 gives 25/10=2, plus 1 for the remainder 5, so 3 pages; count 20 gives
		// exactly 2.
		if (filmAndPageInfo != null && count>0 && pageSize>0) {
			int pageCount=0;
			if(count%pageSize==0){
				pageCount=count/pageSize;
			}else {
				pageCount=count/pageSize+1;
			}
			filmAndPageInfo.setPageCount(pageCount);
		}

		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType(); // 获得事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("resource".equals(parser.getName())) {
					// This local count holds the number of attributes and hides the field, so the
					// total is written through this.count.
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("count".equals(parser.getAttributeName(i))) {
							this.count=Integer.parseInt( parser.getAttributeValue(i));
						} else if ("page".equals(parser.getAttributeName(i))) {
							filmAndPageInfo.setPageIndex( Integer.parseInt(parser.getAttributeValue(i)));;
						} else if ("pagesize".equals(parser.getAttributeName(i))) {
							this.pageSize=Integer.parseInt( parser.getAttributeValue(i));
						}
					}
				} else if ("movieinfo".equals(parser.getName())) {
					film = new Film();
				} else if (film != null) {
					if ("catid".equals(parser.getName())) {
						// The detail URL needs both catid and mid, which may come in either order,
						// so each branch builds it once the other value is set and AuthManager's
						// URL list is non-null.
						film.setChannelCode(parser.nextText());
						
						if(!TextUtils.isEmpty(film.getMid())&&AuthManager.GetInstance().getUrlList()!=null){
							String sourceUrl=MovieManager.GetInstance().getDetailUrlFromMid(film.getMid(), film.getChannelCode());
							film.setSourceUrl(sourceUrl);
						}
					}
					if ("mid".equals(parser.getName())) {
						String mid=parser.nextText();
						film.setMid(mid);
						if(!TextUtils.isEmpty(film.getChannelCode())&&AuthManager.GetInstance().getUrlList()!=null){
							String sourceUrl=MovieManager.GetInstance().getDetailUrlFromMid(mid, film.getChannelCode());
							film.setSourceUrl(sourceUrl);
						}
					}
					if ("mtype".equals(parser.getName())) {
						film.setMType(parser.nextText());
					}
					if ("cnname".equals(parser.getName())) {
						film.setFilmName(parser.nextText());
					}
					if ("stype".equals(parser.getName())) {
						film.setStype(parser.nextText());
					}
					if("watchfocus".equals(parser.getName())) {
						film.setWatchFocus(parser.nextText());
					}
					if("smallposterurl".equals(parser.getName())) {
						film.setImgUrl(parser.nextText());
					}
					if ("mname".equals(parser.getName())) {
						film.setMname(parser.nextText());
					}
					if ("subject".equals(parser.getName())) {
						film.setSubject(parser.nextText());
					}
					if ("mshowtime".equals(parser.getName())) {
						film.setMshowtime(parser.nextText());
					}

				}

				break;
			case XmlPullParser.END_TAG:
				// Each finished movie is added in document order, and the list is attached when
				// resource closes.
				if ("movieinfo".equals(parser.getName())) {
					if (film != null) {
						list.add(film);
						film = null;
					}
				}
				if ("resource".equals(parser.getName())) {
					if (list != null) {
						filmAndPageInfo.setFilmList(list);
					}
				}
				break;

			// Although listed last, START_DOCUMENT is the first event, so the containers exist
			// before any tag case runs.
			case XmlPullParser.START_DOCUMENT:
				filmAndPageInfo = new FilmAndPageInfo();
				list = new ArrayList<Film>();
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
	}

}
