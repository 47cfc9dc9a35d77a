/*
 * Turns one XML pull stream into a single Detail: FilmSet gives the status, Error the message,
 * ContentSet the episode counts and unauthorized list, Film the identifying attributes, child text
 * elements the descriptive strings, and Cp the CDN and CP ids. The Detail is created on
 * START_DOCUMENT, so the parser must be at the start of the document when parse is called, and
 * getDetail returns null until then. Element and attribute names are matched case-sensitively, and
 * anything unrecognized is skipped.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * DetailParser类
 * 
 * 
 */
public class DetailParser extends BaseParser {

	/**
	 * Shared result of the last parse call; calling parse again with a new document replaces it.
	 */
	private Detail detail = null;

	public Detail getDetail() {
		return detail;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				detail = new Detail();
				break;
			case XmlPullParser.START_TAG:
				if ("FilmSet".equals(parser.getName())) {
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("Status".equals(parser.getAttributeName(i))) {
							String status = parser.getAttributeValue(i);
							// Status 0 and 1 are swapped before storing: "0" becomes "1" and "1"
							// becomes "0"; other values pass through unchanged.
							if ("0".equals(status)) {
								detail.setStatus("1");
							} else if ("1".equals(status)) {
								detail.setStatus("0");
							} else {
								detail.setStatus(status);
							}
							break;
						}
					}
				} else if ("Error".equals(parser.getName())) {
					// nextText reads the element's text and leaves the parser on its end tag, so
					// the following next call moves past this element.
					detail.setMessage(parser.nextText());
				} else if ("ContentSet".equals(parser.getName())) {
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("ContentCount".equals(parser.getAttributeName(i))) {
							detail.setContentCount(parser.getAttributeValue(i));
							continue;
						}
						if ("ContentTrueCount".equals(parser
								.getAttributeName(i))) {
							detail.setContentTrueCount(parser
									.getAttributeValue(i));
							continue;
						}
						if ("UnAuthorList".equals(parser.getAttributeName(i))) {
							// A missing or empty UnAuthorList attribute yields a null list, not an
							// empty one; see getIntList.
							detail.setUnEnableList(getIntList(parser
									.getAttributeValue(i)));
							continue;
						}

					}

				} else if ("Film".equals(parser.getName())) {
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("Mid".equals(parser.getAttributeName(i))) {
							detail.setMid(parser.getAttributeValue(i));
							continue;
						}
						if ("Mtype".equals(parser.getAttributeName(i))) {
							detail.setMType(parser.getAttributeValue(i));
							continue;
						}
						if ("Stype".equals(parser.getAttributeName(i))) {
							detail.setStype(parser.getAttributeValue(i));
							continue;
						}
						if ("Year".equals(parser.getAttributeName(i))) {
							detail.setYear(parser.getAttributeValue(i));
							continue;
						}
						if ("LongTime".equals(parser.getAttributeName(i))) {
							detail.setLongTime(parser.getAttributeValue(i));
							continue;
						}
						if ("FilmType".equals(parser.getAttributeName(i))) {
							detail.setFilmType(parser.getAttributeValue(i));
							continue;
						}
						if ("MovieLevel".equals(parser.getAttributeName(i))) {
							detail.setMovieLevel(parser.getAttributeValue(i));
							continue;
						}
						if ("Area".equals(parser.getAttributeName(i))) {
							detail.setArea(parser.getAttributeValue(i));
							continue;
						}
						if ("ImgUrl".equals(parser.getAttributeName(i))) {
							detail.setImgUrl(parser.getAttributeValue(i));
							continue;
						}
						if ("ImgUrlB".equals(parser.getAttributeName(i))) {
							detail.setImgUrlB(parser.getAttributeValue(i));
							continue;
						}
						if ("Ispid".equals(parser.getAttributeName(i))) {
							detail.setIspid(parser.getAttributeValue(i));
							continue;
						}
						if ("Epgid".equals(parser.getAttributeName(i))) {
							detail.setEpgid(parser.getAttributeValue(i));
							continue;
						}
						if ("Coderate".equals(parser.getAttributeName(i))) {
							detail.setCoderate(parser.getAttributeValue(i));
							continue;
						}
						if ("Mediumtype".equals(parser.getAttributeName(i))) {
							detail.setMediumtype(parser.getAttributeValue(i));
							continue;
						}
						if ("Isdownload".equals(parser.getAttributeName(i))) {
							detail.setIsdownload(parser.getAttributeValue(i));
							continue;
						}
                                                // The attribute is spelled Viewtype in the feed and
                                                // stored through setViewType.
                                                if ("Viewtype".equals(parser.getAttributeName(i))) {
                                                    detail.setViewType(parser.getAttributeValue(i));
                                                    continue;
                                                }
                                                if ("Template".equals(parser.getAttributeName(i))) {
                                                    detail.setTemplate(parser.getAttributeValue(i));
                                                    continue;
                                                }
					}
				} else if ("FilmName".equals(parser.getName())) {
					detail.setFilmName(parser.nextText());
				} else if ("Actor".equals(parser.getName())) {
					detail.setActor(parser.nextText());
				} else if ("Director".equals(parser.getName())) {
					detail.setDirector(parser.nextText());
				} else if ("WatchFocus".equals(parser.getName())) {
					detail.setWatchFocus(parser.nextText());
				} else if ("RelatedTag".equals(parser.getName())) {
					detail.setRelatedTag(parser.nextText());
				} else if ("SourceUrl".equals(parser.getName())) {
					// The SourceUrl text goes into Detail's contentUrl, not Film's SourceUrl, so
					// Film's SourceUrl field is left unset by this parser.
					detail.setContentUrl(parser.nextText());
				} else if ("Introduction".equals(parser.getName())) {
					detail.setIntroduction(parser.nextText());
				} else if ("Cp".equals(parser.getName())) {
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("CdnType".equals(parser.getAttributeName(i))) {
							detail.setCdnType(parser.getAttributeValue(i));
							continue;
						}
						if ("CpId".equals(parser.getAttributeName(i))) {
							detail.setCpid(parser.getAttributeValue(i));
							continue;
						}
					}
				}

				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// Only START_TAG does work; END_TAG and text events fall through to this call, which
			// advances to the next event until END_DOCUMENT ends the loop.
			eventType = parser.next();
		}

	}

	/**
	 * Splits a comma-separated value into a list of strings: "3,5" gives ["3", "5"] and "7" gives
	 * ["7"], while null or an empty string gives null. String.split drops trailing empty items, so
	 * "3,5," gives ["3", "5"], but ",3" keeps a leading empty item. No trimming is done, so "3, 5"
	 * yields " 5" with its space.
	 */
	private List<String> getIntList(String strs) {
		List<String> mList = null;
		if (strs != null && !"".equals(strs)) {
			mList = new ArrayList<String>();
			if (strs.contains(",")) {
				String[] tagArray = strs.split(",");
				for (int i = 0; i < tagArray.length; i++) {
					mList.add(tagArray[i]);
				}
			} else {
				mList.add(strs);
			}
		}
		return mList;
	}

}
