/*
 * Parses an XML film-category listing into a FilmAndPageInfo with paging fields and a list of Film
 * objects. The START_DOCUMENT event creates both containers. FilmClass attributes fill the page
 * info, and each Film start tag opens a pending film that its attributes and child text elements
 * fill. The film's end tag appends it to the list, and the list is handed to the page info when
 * FilmClass closes. Callers read the results through the getters after parse returns.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FilmParser  extends BaseParser {
	/**
	 * Paging and status data for the listing; stays null until parse handles the START_DOCUMENT
	 * event, so the getters return null before that.
	 */
	private FilmAndPageInfo filmAndPageInfo = null;
	private List<Film> list;
	/**
	 * Film being filled: set at a Film start tag, appended and cleared at its end tag; child text
	 * elements are read only while it is non-null.
	 */
	private Film film;

	public List<Film> getList() {
		return list;
	}

	public FilmAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		// The parser must start at START_DOCUMENT so the containers exist before any tag is
		// handled; each pass handles one event, then next() advances.
		int eventType = parser.getEventType(); // 获得事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				filmAndPageInfo = new FilmAndPageInfo();
				list = new ArrayList<Film>();
				break;
			case XmlPullParser.START_TAG:
				if ("FilmClass".equals(parser.getName())) {
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("Status".equals(parser.getAttributeName(i))) {
							String status=parser.getAttributeValue(i);
							// Status is inverted: an incoming "0" is stored as "1" and "1" as "0";
							// any other value, such as "2", is stored unchanged.
							if("0".equals(status)){
								filmAndPageInfo.setStatus("1");
							}else if("1".equals(status)){
								filmAndPageInfo.setStatus("0");
							}else {
								filmAndPageInfo.setStatus(status);
							}
						} else if ("PageCount"
								.equals(parser.getAttributeName(i))) {
							// Numeric attributes go through Integer.parseInt, so a non-numeric or
							// empty value throws NumberFormatException out of parse.
							filmAndPageInfo.setPageCount(Integer
									.parseInt(parser.getAttributeValue(i)));
						} else if ("PageIndex"
								.equals(parser.getAttributeName(i))) {
							filmAndPageInfo.setPageIndex(Integer
									.parseInt(parser.getAttributeValue(i)));

						} else if ("FilmCount"
								.equals(parser.getAttributeName(i))) {
							filmAndPageInfo.setFilmCount(Integer
									.parseInt(parser.getAttributeValue(i)));
						} else if ("FilmClassName"
								.equals(parser.getAttributeName(i))) {
							filmAndPageInfo.setName(parser.getAttributeValue(i));
						} else if ("FilmCount"
								.equals(parser.getAttributeName(i))) {
							filmAndPageInfo.setFilmCount(Integer
									.parseInt(parser.getAttributeValue(i)));
						} else if ("AllFilmCount".equals(parser
								.getAttributeName(i))) {
							filmAndPageInfo.setAllFilmCount(Integer
									.parseInt(parser.getAttributeValue(i)));
						} else if ("BigImgUrl"
								.equals(parser.getAttributeName(i))) {
							// BigImgUrl and an IcoUrl element both write the image URL, so
							// whichever the document gives later wins.
							filmAndPageInfo.setImageUrl(parser.getAttributeValue(i));
						}
					}
				} else if ("Error".equals(parser.getName())) {
					// nextText returns the element's text and leaves the parser on that element's
					// end tag, which the next() at the bottom of the loop moves past.
					filmAndPageInfo.setMessage(parser.nextText());
				} else if ("IcoUrl".equals(parser.getName())) {
					filmAndPageInfo.setImageUrl(parser.nextText());
				}else if ("Film".equals(parser.getName())) {
					// A new Film replaces any pending one; attribute values are copied as plain
					// strings and unrecognised attributes are skipped.
					film=new Film();
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("ContentCount".equals(parser.getAttributeName(i))) {
							film.setContentCount(parser.getAttributeValue(i));
						} else if ("ContentTrueCount".equals(parser.getAttributeName(i))) {
							film.setContentTrueCount(parser.getAttributeValue(i));
						} else if ("Mid".equals(parser.getAttributeName(i))) {
							film.setMid(parser.getAttributeValue(i));
						} else if ("Mtype".equals(parser.getAttributeName(i))) {
							film.setMType(parser.getAttributeValue(i));
						} else if ("Stype".equals(parser.getAttributeName(i))) {
							film.setStype(parser.getAttributeValue(i));
						} else if ("Template".equals(parser.getAttributeName(i))) {
							film.setTemplate(parser.getAttributeValue(i));
						} else if ("ContentType".equals(parser.getAttributeName(i))) {
							film.setContentType(parser.getAttributeValue(i));
						} else if ("FilmType".equals(parser.getAttributeName(i))) {
							film.setFilmType(parser.getAttributeValue(i));
						} else if ("MovieLevel".equals(parser.getAttributeName(i))) {
							film.setMovieLevel(parser.getAttributeValue(i));
						} else if ("SourceUrl".equals(parser.getAttributeName(i))) {
							film.setSourceUrl(parser.getAttributeValue(i));
						} else if ("ImgUrl".equals(parser.getAttributeName(i))) {
							film.setImgUrl(parser.getAttributeValue(i));
						} else if ("ImgUrlB".equals(parser.getAttributeName(i))) {
							film.setImgUrlB(parser.getAttributeValue(i));
						} else if ("ImgUrlZ".equals(parser.getAttributeName(i))) {
							film.setImgUrlZ(parser.getAttributeValue(i));
						} else if ("Ispid".equals(parser.getAttributeName(i))) {
							film.setIspid(parser.getAttributeValue(i));
						} else if ("Coderate".equals(parser.getAttributeName(i))) {
							film.setCoderate(parser.getAttributeValue(i));
						}else if ("Mediumtype".equals(parser.getAttributeName(i))) {
							film.setMediumtype(parser.getAttributeValue(i));
						}
					}
				} else if (film != null) {
					if ("FilmName".equals(parser.getName())) {
						film.setFilmName(parser.nextText());
					}if ("WatchFocus".equals(parser.getName())) {
						film.setWatchFocus(parser.nextText());
					}
					if ("InterfaceUrl".equals(parser.getName())) {
						film.setInterfaceUrl(parser.nextText());
					}
					if ("relateColumnImgS".equals(parser.getName())) {
						film.setRelateColumnImgS(parser.nextText());
					}
					if ("relateName".equals(parser.getName())) {
						film.setRelateName(parser.nextText());
					}
					if ("Mname".equals(parser.getName())) {
						film.setMname(parser.nextText());
					}
					if ("Subject".equals(parser.getName())) {
						film.setSubject(parser.nextText());
					}
					if ("Mshowtime".equals(parser.getName())) {
						film.setMshowtime(parser.nextText());
					}
					if ("Showtime".equals(parser.getName())) {
						film.setShowTime(parser.nextText());
					}
					
				}		
				
				break;
			case XmlPullParser.END_TAG:
				if ("Film".equals(parser.getName())) {
					if(film!=null){
						// Adding on the end tag keeps films in document order, and clearing film
						// stops later elements from being written onto it.
						list.add(film);
						film=null;
					}
				}
				if ("FilmClass".equals(parser.getName())) {
					if(list!=null){
						// The list is given to the page info only when FilmClass closes, after all
						// films inside it have been added.
						filmAndPageInfo.setFilmList(list);
					}					
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
	}
}
