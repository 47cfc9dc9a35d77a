/*
 * Builds request URLs for film search, related films, label lists and channel browsing from the
 * server URL set held by AuthManager, hands each URL to a parser and returns what it parses. Each
 * URL builder returns null when AuthManager has no URL list yet, and each fetch method catches any
 * parser exception, logs it and returns null, so callers must treat null as no data. When a
 * LevelManager listener reports the children level, the builders add a parameter that restricts
 * results. The only state is the single shared instance.
 */
package com.mirono.epg.corelib.model.movie;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchManager {

	/**
	 * Created eagerly when the class loads, so GetInstance never returns null and needs no
	 * locking.
	 */
	private static SearchManager instance = new SearchManager();

	private SearchManager() {

	}

	public static SearchManager GetInstance() {
		return instance;
	}

	public enum SearchType {
		/**
		 * In getSearchUrl, JianPin searches the pyacronym field, QuanPin pyname, All adds no
		 * field, and Keyword (or null) falls to cnname.
		 */
		JianPin, QuanPin, Keyword, All
	}

	public enum SortType {
		/**
		 * In getSearchMoviesInChannelUrl, Hot sends sort=1, while New or null sends sort=2.
		 */
		New, Hot
	}

	public List<Film> getRelatedMovies(String mid, int limit) {
		String url = getRelatedMoviesUrl(mid, limit);
		LogUtil.d("getRelatedMovies---Url----------->" + url);
		MovieInfoParser ip = new MovieInfoParser();
		try {
			ip.setUrl(url);
			// A null parse result means nothing was found, and this method returns only the film
			// list, dropping the page info.
			if (ip.getFilmAndPageInfo() != null) {
				return ip.getFilmAndPageInfo().getFilmList();
			}
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getRelatedMovies-->Exception");
			LogUtil.d(e.toString());
		}
		return null;
	}

	public FilmAndPageInfo search(String keyword, int page, int limit,
			SearchType type, String mtype) {
		// Passing null for years makes getSearchUrl leave out the years parameter.
		return search(keyword, page, limit, type, mtype, null);
	}

	public FilmAndPageInfo searchByCpids(String keyword, int page, int limit,
			SearchType type, String mtype, String cpids) {
		// Years is null here, so only the cpids filter is added to a plain search.
		return search(keyword, page, limit, type, mtype, null, cpids);
	}

	public FilmAndPageInfo search(String keyword, int page, int limit,
			SearchType type, String mtype, String years) {

		String url = getSearchUrl(keyword, page, limit, type, mtype, years);
		Log.d("sj", "search ---  url ------->>" + url);

		MovieInfoParser ip = new MovieInfoParser();
		try {
			ip.setUrl(url);
			if (ip.getFilmAndPageInfo() != null) {
				return ip.getFilmAndPageInfo();
			}
		} catch (Exception e) {
			LogUtil.d("SearchManager-->search-->Exception");
			LogUtil.d(e.toString());
		}
		return null;
	}

	public FilmAndPageInfo search(String keyword, int page, int limit,
			SearchType type, String mtype, String years, String cpids) {

		// The cpids value is appended after the limit parameter as given, with no URL encoding and
		// no empty check.
		String url = getSearchUrl(keyword, page, limit, type, mtype, years)
				+ "&cpidsInclude=" + cpids;

		LogUtil.d("SearchManager-->searchByCpids-->" + url);

		MovieInfoParser ip = new MovieInfoParser();
		try {
			ip.setUrl(url);
			if (ip.getFilmAndPageInfo() != null) {
				return ip.getFilmAndPageInfo();
			}
		} catch (Exception e) {
			LogUtil.d("SearchManager-->search-->Exception");
			LogUtil.d(e.toString());
		}
		return null;
	}

	public List<Label> getLabelList(String cate) {

		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		// Label lists share the pay-list base URL, with ctype=102 selecting labels and cate
		// choosing the group.
		StringBuffer url = new StringBuffer(urlList.getPayList());
		url.append("&ctype=102");
		url.append("&cate=");
		url.append(cate);
		LogUtil.d("getLabelList---Url----------->" + url.toString());
		LabelParser lp = new LabelParser();
		try {
			lp.setUrl(url.toString());
			return lp.getList();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getLabelList-->Exception");
			LogUtil.d(e.toString());
		}
		return null;
	}

	/**
	 * Same request as getLabelList, but filtered by mtype instead of cate.
	 */
	public List<Label> getLabelListByMType(String mtype) {

		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		StringBuffer url = new StringBuffer(urlList.getPayList());
		url.append("&ctype=102");
		url.append("&mtype=");
		url.append(mtype);
		LogUtil.d("getLabelListByMType---Url----------->" + url.toString());
		LabelParser lp = new LabelParser();
		try {
			lp.setUrl(url.toString());
			return lp.getList();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getLabelList-->Exception");
			LogUtil.d(e.toString());
		}
		return null;
	}

	public FilmAndPageInfo searchMoviesInChannel(String mtypeID, String year,
			String country, String category, int currentPage, int pageSize,
			SortType sortType) {
		String url = getSearchMoviesInChannelUrl(mtypeID, year, country,
				category, currentPage, pageSize, sortType);
		// Uses FilmParser rather than MovieInfoParser and returns its result directly, including
		// null.
		FilmParser fp = new FilmParser();

		try {
			fp.setUrl(url);
			return fp.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->searchMoviesInChannel-->Exception");
			LogUtil.d(e.toString());
		}
		return null;
	}

	public String getRelatedMoviesUrl(String mid, int limit) {

		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		// A missing or empty related-films endpoint yields null instead of a malformed URL.
		if (TextUtils.isEmpty(urlList.getRelated())) {
			return null;
		}
		StringBuilder url = new StringBuilder(urlList.getRelated());
		// Children level narrows related results with type=2. With no listener registered, nothing
		// is added.
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				url.append("&type=2");
			}
		}
		url.append("&format=1&mid=");
		url.append(mid);
		url.append("&limit=");
		url.append(limit);
		return url.toString();

	}

	public String getSearchUrl(String keyword, int page, int limit,
			SearchType type, String mtype, String years) {

		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}

		StringBuffer url = new StringBuffer(urlList.getSearchAll());

		// Example: QuanPin, mtype "1", years "" and page 1, limit 20 append &field=pyname&mtype=1,
		// then searchtype, then &keyword=...&pg=1&limit=20, because an empty years value is
		// skipped.
		if (type == SearchType.JianPin) {
			url.append("&field=pyacronym");
		} else if (type == SearchType.QuanPin) {
			url.append("&field=pyname");
		} else if (type == SearchType.All) {
			// no field restriction
		} else {
			url.append("&field=cnname");
		}
		if (!TextUtils.isEmpty(mtype)) {
			url.append("&mtype=");
			url.append(mtype);
		}
		if (!TextUtils.isEmpty(years)) {
			url.append("&years=");
			url.append(years);
		}
		// searchtype=3 for children and 2 otherwise. It is omitted entirely when no listener is
		// registered.
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				url.append("&searchtype=3");
			} else {
				url.append("&searchtype=2");
			}
		}
		url.append("&keyword=");
		try {
			// The keyword is encoded as UTF-8, which Java always supports. A null keyword makes
			// URLEncoder throw NullPointerException, and search does not catch it because the URL
			// is built before its try block.
			url.append(URLEncoder.encode(keyword, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		url.append("&pg=");
		url.append(page);
		url.append("&limit=");
		url.append(limit);
		LogUtil.d("getSearchUrl---Url----------->" + url.toString());

		return url.toString();
	}

	public String getSearchMoviesInChannelUrl(String mtypeID, String year,
			String country, String category, int currentPage, int pageSize,
			SortType sortType) {

		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}

		// ctype=103 with typekey=5 requests channel film lists. Country, year and category are
		// sent as Base64 with NO_WRAP, so "2010" becomes MjAxMA== with no trailing newline.
		// getBytes uses the platform default charset, and a null value throws
		// NullPointerException.
		StringBuffer fUrl = new StringBuffer(urlList.getPayList());
		fUrl.append("&ctype=103&typekey=5");
		fUrl.append("&mtype=");
		fUrl.append(mtypeID);
		fUrl.append("&zone=");
		fUrl.append(Base64.encodeToString(country.getBytes(), Base64.NO_WRAP));
		fUrl.append("&time=");
		fUrl.append(Base64.encodeToString(year.getBytes(), Base64.NO_WRAP));
		fUrl.append("&style=");
		fUrl.append(Base64
				.encodeToString(category.getBytes(), Base64.NO_WRAP));
		fUrl.append("&page=");
		fUrl.append(currentPage);
		fUrl.append("&pagesize=");
		fUrl.append(pageSize);
		if (sortType == SortType.Hot) {
			fUrl.append("&sort=1");
		} else {
			fUrl.append("&sort=2");
		}
		// Children level adds level=1. Otherwise no level parameter is sent.
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				fUrl.append("&level=1");
			}
		}
		LogUtil.d("searchMoviesInChannel---Url----------->" + fUrl.toString());
		return fUrl.toString();
	}

	/**
	 * 功能：get mtype层的按钮
	 */
	public List<Mtype> getMTypeLabel() {
		// Fetches the mtype buttons with ctype=105 and the fixed cate movietypeepg, parsed into
		// Mtype entries.
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		StringBuffer url = new StringBuffer(urlList.getPayList());
		url.append("&ctype=105");
		url.append("&cate=");
		url.append("movietypeepg");
		LogUtil.d("getMTypeLabel---Url----------->" + url.toString());
		MtypeParser mtype = new MtypeParser();
		try {
			mtype.setUrl(url.toString());
			return mtype.getList();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getRelatedMovies-->Exception");
			LogUtil.d(e.toString());
		}
		return null;
	}

}
