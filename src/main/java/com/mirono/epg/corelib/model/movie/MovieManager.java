/*
 * Fetches film lists, topic pages, rankings, prices, details and content info by building request
 * URLs from the UrlList held by AuthManager and handing them to parser objects. Builders that read
 * the UrlList return null, or an empty string, when it is missing. Many of them add "&level=1"
 * when the LevelManager listener reports the children level. The two recommendation lists are kept
 * in fields of the singleton and read first from an XMLHelper file cache, then from the network.
 * Parsing is wrapped in try/catch blocks that log the failure and return null, so callers must
 * expect null results.
 */
package com.mirono.epg.corelib.model.movie;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.cache.LocalCacheManager;
import com.mirono.epg.corelib.model.navigation.FilmClassAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClassInfoParser;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieManager {
	/**
	 * Created eagerly when the class loads, so GetInstance never returns null and both
	 * recommendation caches live for the whole process.
	 */
	private static MovieManager instance = new MovieManager();
	/**
	 * Memoised results of getRecommendMovies and getMironoRecommenendedBottom; null or an empty
	 * list counts as "not loaded" and triggers a reload on the next call.
	 */
	private List<Film> recommendItems1;
	private List<Film> recommendItems2;

	private MovieManager() {
		recommendItems1 = null;
		recommendItems2 = null;
	}

	public static MovieManager GetInstance() {
		return instance;
	}

	public final static String TOPIC_HOR = "topic_hor";
	public final static String TOPIC_VER = "topic_ver";
	/**
	 * Several values repeat across groups: TOPIC, TEMPLATE_TV and CHANNEL_MTYPE_DIANSHIJU are all
	 * "1", and the ZY and LIVE pairs share "7" and "9". A raw value alone therefore does not tell
	 * which constant was meant.
	 */
	public final static String TOPIC = "1";
	public final static String TEMPLATE_MOVIE = "0";
	public final static String TEMPLATE_TV = "1";
	public final static String TEMPLATE_LIVE = "9";
	public final static String TEMPLATE_ZY = "7";
	public final static String TEMPLATE_MUSIC = "15";

	public final static String CHANNEL_MTYPE_DIANSHIJU = "1";
	public final static String CHANNEL_MTYPE_ZY = "7";
	public final static String CHANNEL_MTYPE_DONGMAN = "6";
	public final static String CHANNEL_MTYPE_LIVE = "9";
	public final static String CHANNEL_MTYPE_JILUPIAN = "10";
	//专题
	public final static String CHANNEL_MTYPE_ANLI = "23";//案例
	public final static String CHANNEL_MTYPE_ZHENGQUAN = "24";//证券 模板
	public final static String CHANNEL_MTYPE_ZHENGQUAN_MOVIE = "25";//证券 电影
	public final static String CHANNEL_MTYPE_ANLIZILIAO = "26";//案例资料

	/**
	 * Unlike the URL variant, this one lets parser exceptions escape, so callers must catch them.
	 */
	private List<Film> getFilmListFromInputStream(InputStream is)
			throws Exception {
		FilmParser filmParser = new FilmParser();
		filmParser.setInputStream(is);
		return filmParser.getList();
	}

	/**
	 * Any parser failure is logged and turned into null rather than thrown.
	 */
	private List<Film> getFilmListFromUrl(String url) {
		try {
			FilmParser filmParser = new FilmParser();
			filmParser.setUrl(url);
			return filmParser.getList();
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getFilmListFromUrl-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	private FilmAndPageInfo getFilmAndPageInfoListFromInputStream(
			InputStream is) throws Exception {
		FilmParser filmParser = new FilmParser();
		filmParser.setInputStream(is);
		return filmParser.getFilmAndPageInfo();
	}

	private FilmAndPageInfo getFilmAndPageInfoListFromUrl(String url) {
		try {
			FilmParser filmParser = new FilmParser();
			filmParser.setUrl(url);
			return filmParser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getFilmAndPageInfoListFromUrl-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	/**
	 * Lookup order: in-memory list, then the cached XML file (written from getRecommnd1Url first
	 * if absent), then a direct network parse. A failed or empty file parse falls through to the
	 * network instead of returning.
	 */
	public List<Film> getRecommendMovies() {
		if (recommendItems1 != null && recommendItems1.size() > 0) {
			return recommendItems1;
		}
		XMLHelper xmlHelper = new XMLHelper();
		if (!xmlHelper.checkRecommendMovie1Exists()) {
			xmlHelper.saveRecommendMovie1(getRecommnd1Url());
		}
		InputStream is = xmlHelper.getRecommendMovie1();
		if (is != null) {
			try {
				recommendItems1 = getFilmListFromInputStream(is);
				if (recommendItems1 != null && recommendItems1.size() > 0) {
					return recommendItems1;
				}
			} catch (Exception e) {
				LogUtil.d("MovieManager-->getRecommendMovies-->Exception");
				LogUtil.d(e.toString());
			}
		}
		// The network result is stored even when null or empty, and the check at the top then
		// treats it as missing, so the next call tries again.
		recommendItems1 = getFilmListFromUrl(getRecommnd1Url());
		return recommendItems1;
	}

	/**
	 * Same three-stage lookup as getRecommendMovies, but using recommendItems2, the second XML
	 * cache file and getRecommnd2Url, which fixes the page size at 10.
	 */
	public List<Film> getMironoRecommenendedBottom() {
		if (recommendItems2 != null && recommendItems2.size() > 0) {
			return recommendItems2;
		}
		XMLHelper xmlHelper = new XMLHelper();
		if (!xmlHelper.checkRecommendMovie2Exists()) {
			xmlHelper.saveRecommendMovie2(getRecommnd2Url());
		}
		InputStream is = xmlHelper.getRecommendMovie2();
		if (is != null) {
			try {
				recommendItems2 = getFilmListFromInputStream(is);
				if (recommendItems2 != null && recommendItems2.size() > 0) {
					return recommendItems2;
				}
			} catch (Exception e) {
				LogUtil.d("MovieManager-->getMironoRecommenendedBottom-->Exception");
				LogUtil.d(e.toString());
			}
		}
		recommendItems2 = getFilmListFromUrl(getRecommnd2Url());
		return recommendItems2;
	}

	/**
	 * Only a page size is sent, with no page index, so this always asks for the first page of the
	 * ranking.
	 */
	public List<Film> getTopRankFilm(int pageSize) {
		String url = getTopRankFilmUrl(pageSize);
		try {
			FilmParser filmParser = new FilmParser();
			filmParser.setUrl(url);
			return filmParser.getList();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopRankFilm-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	public List<Film> getTopRankDSJ(int pageSize) {
		String url = getTopRankDSJUrl(pageSize);
		try {
			FilmParser filmParser = new FilmParser();
			filmParser.setUrl(url);
			return filmParser.getList();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopRankDSJ-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	/**
	 * The topic list is parsed as categories with paging info, not as films; getFilmsOfTopic
	 * fetches the films inside one topic.
	 */
	public FilmClassAndPageInfo getTopicList(int pageIndex, int pageSize) {
		String url = getTopicListUrl(pageIndex, pageSize);
		try {
			FilmClassInfoParser filmClassInfoParser = new FilmClassInfoParser();
			filmClassInfoParser.setUrl(url);
			return filmClassInfoParser.getFilmClassAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopicList-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}
	
	public FilmClassAndPageInfo getTopicAnliList(int pageIndex, int pageSize) {
		String url = getTopicAnliListUrl(pageIndex, pageSize);
		try {
			FilmClassInfoParser filmClassInfoParser = new FilmClassInfoParser();
			filmClassInfoParser.setUrl(url);
			return filmClassInfoParser.getFilmClassAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopicAnliList-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}
	
	public FilmClassAndPageInfo getTopicSanshengList(int pageIndex, int pageSize) {
		String url = getTopicSanshengListUrl(pageIndex, pageSize);
		try {
			FilmClassInfoParser filmClassInfoParser = new FilmClassInfoParser();
			filmClassInfoParser.setUrl(url);
			return filmClassInfoParser.getFilmClassAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopicSanshengList-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	/**
	 * The URL builder runs outside the try block, so a null url reaches new StringBuilder and
	 * throws a NullPointerException to the caller instead of returning null.
	 */
	public FilmAndPageInfo getFilmsOfTopic(String url, int pageIndex,
			int pageSize) {
		String url1 = getFilmOfTopicUrl(url, pageIndex, pageSize);
		try {
			FilmParser filmParser = new FilmParser();
			filmParser.setUrl(url1);
			return filmParser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopicList-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	/**
	 * getFilmOfTopicUrlFromId returns "" rather than null without a UrlList, so the StringBuilder
	 * in getFilmOfTopicUrl does not throw. The request then starts with "&page=".
	 */
	public FilmAndPageInfo getFilmsOfTopicFromID(String columnid,
			int pageIndex, int pageSize) {
		String url = getFilmOfTopicUrlFromId(columnid);
		return getFilmsOfTopic(url, pageIndex, pageSize);
	}

	/**
	 * The cached XML for this sType and page is used only when it parses to a non-empty film list.
	 * Otherwise the page is fetched from the network.
	 */
	public FilmAndPageInfo getMovies(String sType, String url, int pageIndex,
			int pageSize) {
		XMLHelper xmlHelper = new XMLHelper();
		if (xmlHelper.getMovies(sType, pageIndex) != null) {
			try {
				FilmAndPageInfo info = getFilmAndPageInfoListFromInputStream(xmlHelper
						.getMovies(sType, pageIndex));
				if (info != null && info.getFilmList() != null
						&& info.getFilmList().size() > 0) {
					return info;
				}
			} catch (Exception e) {
				LogUtil.d("MovieManager-->getMovies-->Exception");
				LogUtil.d(e.toString());
			}
		}
		// Example: url "X?c=5", pageIndex 2, pageSize 20 and serial S gives
		// "X?c=5&time=S&page=2&pagesize=20"; the time value changes the URL when the local program
		// serial changes.
		return getFilmAndPageInfoListFromUrl(getCurrentPageUrl(url
				+ "&time="
				+ LocalCacheManager.GetInstance().getLocalProgramSerial(),
				pageIndex, pageSize));
	}

	/**
	 * Returns null when the price response is empty or fails.
	 */
	public List<String> getMoviesListForPrice(List<Film> filmList) {
		try {
			String url = getMoviePriceUrl(filmList);
			LogUtil.d("MovieManager-->getMoviesListForPrice-->url-->" + url);
			FilmPriceParser filmPriceParser = new FilmPriceParser();
			filmPriceParser.setUrl(url);
			List<FilmPriceParser.FilmPrice> filmPriceList = filmPriceParser.getList();
			if (filmPriceList != null && filmPriceList.size() > 0) {
				List<String> prices = new ArrayList<String>();
				// Each film takes the price of the first entry with the same mid; films with no
				// match add nothing. For films [A,B,C] with prices only for A and C, the result is
				// [pA,pC], so positions can shift against filmList.
				for (int i = 0; i < filmList.size(); i++) {
					for (int j = 0; j < filmPriceList.size(); j++) {
						if (filmList.get(i).getMid()
								.equals(filmPriceList.get(j).mid)) {
							prices.add(filmPriceList.get(j).price);
							break;
						}
					}
				}
				return prices;
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getMoviesListForPrice-->Exception");
			LogUtil.d(e.toString());
		}
		return null;
	}

	/**
	 * getDetailUrlFromUrl returns srcUrl unchanged, so the source URL is requested as is.
	 */
	public Detail getDetailFromSrcUrl(String srcUrl) {
		String url = getDetailUrlFromUrl(srcUrl);
		LogUtil.d("getDetailFromSrcUrl---Url----------->" + url);
		return getDetail(url);
	}

	public Detail getDetailFromMid(String mid, String column) {
		String url = getDetailUrlFromMid(mid, column);
		LogUtil.d("getDetailFromMid---Url----------->" + url);
		return getDetail(url);
	}

	public Detail getDetailFromMid(String mid) {
		return getDetailFromMid(mid, null);
	}

	/**
	 * contentScope is concatenated directly onto url with no separator, so the caller must supply
	 * the full query fragment.
	 */
	public ContentInfo getContentInfo(String url, String contentScope) {
		try {
			ContentInfoParser contentInfoParser = new ContentInfoParser();
			LogUtil.d("getContentInfo---Url----------->" + url + contentScope);
			contentInfoParser.setUrl(url + contentScope);
			return contentInfoParser.getInfo();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getContentInfo-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	/**
	 * Makes two requests: the detail page first, then its content URL with "1" appended. A null
	 * detail or any exception yields null.
	 */
	public ContentInfo getContentInfoFromMovieSrcUrl(String srcUrl) {
		try {
			Detail detail = getDetailFromSrcUrl(srcUrl);
			if (detail != null) {
				ContentInfoParser contentInfoParser = new ContentInfoParser();
				LogUtil.d("getContentInfo---Url----------->"
						+ detail.getContentUrl() + "1");
				contentInfoParser.setUrl(detail.getContentUrl() + "1");
				return contentInfoParser.getInfo();
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getContentInfo-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	/**
	 * If the first getDetail() call gives null, the URL is set again and parsed once more, and
	 * that second result is returned whatever it is.
	 */
	private Detail getDetail(String url) {
		try {
			DetailParser detailParser = new DetailParser();
			detailParser.setUrl(url);
			if (detailParser.getDetail() != null) {
				return detailParser.getDetail();
			} else {
				detailParser.setUrl(url);
				return detailParser.getDetail();
			}

		} catch (Exception e) {
			LogUtil.d("MovieManager-->getDetail-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	/**
	 * Example: payList "P?x=1", mid "m9", column "c2" gives "P?x=1&ctype=4&filmmid=m9&column=c2".
	 * A null or empty column drops the column parameter.
	 */
	public String getDetailUrlFromMid(String mid, String column) {
		int ctype = 4;
		UrlList ul = AuthManager.GetInstance().getUrlList();
		if (ul == null)
			return null;
		String url = ul.getPayList() + "&ctype=" + ctype + "&filmmid=" + mid
				+ (TextUtils.isEmpty(column) ? "" : "&column=" + column);
		return url;
	}

	public String getDetailUrlFromMid(String mid) {
		return getDetailUrlFromMid(mid, null);
	}

	private String getDetailUrlFromUrl(String srcUrl) {
		return srcUrl;
	}

	/**
	 * The JSON text of getMovielist is appended verbatim as the movielist parameter.
	 */
	private String getMoviePriceUrl(List<Film> filmList) {
		UrlList ul = AuthManager.GetInstance().getUrlList();
		if (ul == null)
			return null;
		String url = ul.getAccount() + "&action=movieprice&responseformat=xml"
				+ "&movielist=" + getMovielist(filmList);
		return url;
	}

	/**
	 * Builds one object keyed by mid, e.g. {"m1":{"mtype":"0"},"m2":{"mtype":"1"}}. A repeated mid
	 * overwrites the earlier entry. A JSONException is rethrown unchecked and is caught by
	 * getMoviesListForPrice's generic catch.
	 */
	private JSONObject getMovielist(List<Film> filmList) {
		JSONObject movieList = new JSONObject();
		try {
			int lengh = filmList.size();
			for (int i = 0; i < lengh; i++) {
				JSONObject obj = new JSONObject();
				obj.put("mtype", filmList.get(i).getMType());
				movieList.put(filmList.get(i).getMid(), obj);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return movieList;
	}

	/**
	 * A null or empty base URL gives "" rather than null.
	 */
	public String getCurrentPageUrl(String url, int pageIndex, int pageSize) {
		if (url == null || "".equals(url)) {
			return "";
		}
		String pageUrl = new StringBuilder(url).append("&page=")
				.append(pageIndex).append("&pagesize=").append(pageSize)
				.toString();
		return pageUrl;
	}

	/**
	 * Example: recommend "R?a=1" with the children level and serial S gives
	 * "R?a=1&level=1&time=S". It returns null when there is no UrlList or the recommend URL is
	 * empty.
	 */
	public String getRecommnd1Url() {
		UrlList ul = AuthManager.GetInstance().getUrlList();
		if (ul == null)
			return null;
		if (TextUtils.isEmpty(ul.getRecommend()))
			return null;
		StringBuilder sb = new StringBuilder(ul.getRecommend());
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				sb.append("&level=1");
			}
		}
		sb.append("&time="
				+ LocalCacheManager.GetInstance().getLocalProgramSerial());
		LogUtil.d("MovieManager-->getRecommnd1Url-->" + sb.toString());
		return sb.toString();
	}

	public String getRecommnd2Url() {
		UrlList ul = AuthManager.GetInstance().getUrlList();
		if (ul == null)
			return null;
		if (TextUtils.isEmpty(ul.getMironoRecommenendedBottom()))
			return null;
		StringBuilder sb = new StringBuilder(ul.getMironoRecommenendedBottom());
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				sb.append("&level=1");
			}
		}
		// The page size is fixed here, unlike the other builders, which take it as a parameter.
		sb.append("&pagesize=10");
		sb.append("&time="
				+ LocalCacheManager.GetInstance().getLocalProgramSerial());
		LogUtil.d("MovieManager-->getRecommnd2Url-->" + sb.toString());
		return sb.toString();
	}

	/**
	 * Paging comes before the optional level flag. getTopic() is passed straight to StringBuilder,
	 * so a null topic URL throws there.
	 */
	public String getTopicListUrl(int pageIndex, int pageSize) {
		UrlList ul = AuthManager.GetInstance().getUrlList();
		if (ul == null)
			return null;
		StringBuilder sb = new StringBuilder(ul.getTopic());
		sb.append("&page=");
		sb.append(pageIndex);
		sb.append("&pagesize=");
		sb.append(pageSize);
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				sb.append("&level=1");
			}
		}
		LogUtil.d("MovieManager-->getTopicListUrl-->" + sb.toString());
		return sb.toString();
	}
	
	public String getTopicAnliListUrl(int pageIndex, int pageSize) {
		UrlList ul = AuthManager.GetInstance().getUrlList();
		if (ul == null)
			return null;
		StringBuilder sb = new StringBuilder(ul.getTopicAnli());
		sb.append("&page=");
		sb.append(pageIndex);
		sb.append("&pagesize=");
		sb.append(pageSize);
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				sb.append("&level=1");
			}
		}
		LogUtil.d("MovieManager-->getTopicAnliListUrl-->" + sb.toString());
		return sb.toString();
	}
	
	public String getTopicSanshengListUrl(int pageIndex, int pageSize) {
		UrlList ul = AuthManager.GetInstance().getUrlList();
		if (ul == null)
			return null;
		StringBuilder sb = new StringBuilder(ul.getTopicSansheng());
		sb.append("&page=");
		sb.append(pageIndex);
		sb.append("&pagesize=");
		sb.append(pageSize);
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				sb.append("&level=1");
			}
		}
		LogUtil.d("MovieManager-->getTopicSanshengListUrl-->" + sb.toString());
		return sb.toString();
	}

	/**
	 * Uses no UrlList: the caller's base URL is extended with paging and the optional
	 * children-level flag.
	 */
	public String getFilmOfTopicUrl(String url, int pageIndex, int pageSize) {
		StringBuilder sb = new StringBuilder(url);
		sb.append("&page=");
		sb.append(pageIndex);
		sb.append("&pagesize=");
		sb.append(pageSize);
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				sb.append("&level=1");
			}
		}
		LogUtil.d("MovieManager-->getFilmOfTopicUrl-->" + sb.toString());
		return sb.toString();
	}

	/**
	 * Teleplay ranking URL: base rankTeleplay plus pagesize and the optional "&level=1", with no
	 * page index.
	 */
	public String getTopRankDSJUrl(int pageSize) {
		UrlList ul = AuthManager.GetInstance().getUrlList();
		if (ul == null)
			return null;
		StringBuilder sb = new StringBuilder(ul.getRankTeleplay());
		sb.append("&pagesize=");
		sb.append(pageSize);
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				sb.append("&level=1");
			}
		}
		LogUtil.d("getTopRankDSJUrl---Url----------->" + sb.toString());
		return sb.toString();
	}

	public String getTopRankFilmUrl(int pageSize) {
		UrlList ul = AuthManager.GetInstance().getUrlList();
		if (ul == null)
			return null;
		StringBuilder sb = new StringBuilder(ul.getRankFilm());
		sb.append("&pagesize=");
		sb.append(pageSize);
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				sb.append("&level=1");
			}
		}
		LogUtil.d("getTopRankFilmUrl---Url----------->" + sb.toString());
		return sb.toString();
	}

	/**
	 * Column films go through the payList endpoint with ctype=3, while details from a mid use
	 * ctype=4.
	 */
	public String getFilmOfTopicUrlFromId(String columnid) {
		UrlList ul = AuthManager.GetInstance().getUrlList();
		if (ul == null)
			return "";
		StringBuilder sb = new StringBuilder(ul.getPayList());
		sb.append("&ctype=3&column=");
		sb.append(columnid);
		LogUtil.d("MovieManager-->getFilmOfTopicUrlFromId-->" + sb.toString());
		return sb.toString();
	}
}
