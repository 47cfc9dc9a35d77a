/*
 * Supplies navigation category lists, preferring XML stored locally by XMLHelper and falling back
 * to fetching from the server. A single eagerly created instance keeps the main category list in
 * memory once a non-empty one is loaded. Request URLs are built from AuthManager's pay-list base
 * URL plus query flags taken from LevelManager's listener for 3D support and the children's level.
 */
package com.mirono.epg.corelib.model.navigation;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import java.io.InputStream;

public class NavigationManager {
	public static final String ZY = "zy";// 知悦
	public static final String FK = "4k";// 4k
	public static final String ANLIZILIAO = "anliziliao";
	public static final String ANLI = "anli";
	public static final String TOPIC_SANSHENG = "topic_sansheng";// 旧版本topic
	public static final String TOPIC_ANLI = "topic_anli";// 旧版本topic
	public static final String TOPIC = "topic";// 旧版本topic
	public static final String YANBAO = "yanbao";
	public static final String KARAOKE = "karaoke";// KTV
	public static final String LIFE = "life";
	public static final String RANK = "rank";// 排行页
	public static final String BLANK = "blank";// 空白页
	public static final String THREEDIMENSIONS = "3D";// 3D
	public static final String SANSHENG = "sansheng";
	public static final String LUNBO = "lunbo";// 轮播图
	public static final String TV = "tv";// 直播

	/**
	 * Created when the class loads; the private constructor leaves GetInstance as the only way to
	 * reach it.
	 */
	private static NavigationManager instance = new NavigationManager();

	 /**
	  * Main category cache; getMainCategoryList returns it directly only while it holds a
	  * non-empty film list.
	  */
	 private FilmClassInfo mainNavItems;

	public static NavigationManager GetInstance() {
		return instance;
	}

	private NavigationManager() {
		mainNavItems = null;
	}

	/**
	 * Returns whatever the parser holds after setUrl, or null when an exception is thrown, so
	 * callers must handle null.
	 */
	public FilmClassInfo getListFromUrl(String url) {
		try {
			FilmClassInfoParser filmCategoryParser = new FilmClassInfoParser();
			filmCategoryParser.setUrl(url);
			return filmCategoryParser.getInfo();
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getListFromUrl-->Exception");
		}
		return null;
	}


	private FilmClassInfo getListFromInputStream(InputStream inputStream) {
		try {
			FilmClassInfoParser filmCategoryParser = new FilmClassInfoParser();
			filmCategoryParser.setInputStream(inputStream);
			return filmCategoryParser.getInfo();
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getListFromInputStream-->Exception");
		}
		return null;
	}


	public FilmClassInfo getMainCategoryList() {
		// A cached list that is null or empty counts as missing, so an empty result is reloaded on
		// the next call.
		if (mainNavItems != null && mainNavItems.getFilmList() != null
				&& mainNavItems.getFilmList().size() > 0) {
			return mainNavItems;
		}
		// Prefer the locally saved XML, fall back to the server
		XMLHelper helper = new XMLHelper();
		if (!helper.checkMainCategoryExists()) {
			// The main list is saved from the built URL only when nothing is stored yet; an
			// existing copy is reused as it is.
			helper.saveMainCategory(getMainCategoryListUrl());
		}
		InputStream is = helper.getMainCategory();
		try {
			if (is != null) {
				mainNavItems = getListFromInputStream(is);
				if (mainNavItems != null && mainNavItems.getFilmList() != null
						&& mainNavItems.getFilmList().size() > 0) {
					return mainNavItems;
				}
			}
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getMainCategoryListFromInputStream-->Exception");
		}
		// Reached when no local stream exists or it parses to nothing; the server result replaces
		// the cache even when it is null or empty.
		mainNavItems = getListFromUrl(getMainCategoryListUrl());
		 return mainNavItems;
	}

	
	public String getMainCategoryListUrl(){
		// Example: with both flags active the base gets "&ctype=2&nopage=1&is3d=0&level=1"
		// appended; with no LevelManager listener it gets only "&ctype=2&nopage=1".
		StringBuilder urlBuilder = new StringBuilder(getPayListUrl());
		urlBuilder.append("&ctype=2");
		urlBuilder.append("&nopage=1");
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (!LevelManager.GetInstance().getLevelManagerListener().getSupport3D()) {
				urlBuilder.append("&is3d=0");
			}
			if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				urlBuilder.append("&level=1");
			}
		}
		LogUtil.d("NavigationManager-->getMainCategoryList-->url-->"+urlBuilder.toString());
		return urlBuilder.toString();
	}
	
	public FilmClassInfo getCategoryListByUrl(String xmlKey,String categoryUrl) {
		XMLHelper helper = new XMLHelper();
		if (!helper.checkCategoryExists(xmlKey)) {
			// The category XML is saved from categoryUrl as given, while the server fallback below
			// goes through getCategoryListUrl.
			helper.saveCategory(xmlKey, categoryUrl);
		}
		InputStream is = helper.getCategory(xmlKey);
		try {
			if (is != null) {
				FilmClassInfo info = getListFromInputStream(is);
				// Unlike the main list, any non-null result is accepted here, including one with
				// an empty list.
				if (info != null) {
					return info;
				}
			}
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getCategoryListByUrl-->Exception");
		}
		return getListFromUrl(getCategoryListUrl(categoryUrl));
	}
	public String getCategoryListUrl(String url){
		if (url == null) {
			return "";
		}
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url);
		// Example: "list?id=5" becomes "list?id=5&nopage=1", plus "&level=1" at the children's
		// level.
		urlBuilder.append("&nopage=1");
		if (LevelManager.GetInstance().getLevelManagerListener() != null
				&& LevelManager.GetInstance().getLevelManagerListener()
						.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
			urlBuilder.append("&level=1");
		}
		LogUtil.d("NavigationManager-->getCategoryListByUrl-->" + urlBuilder.toString());
		return urlBuilder.toString();
	}
	private String getPayListUrl() {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		// Without a URL list the base is empty, so the main list URL starts with "&ctype=2".
		return urlList != null ? urlList.getPayList() : "";
	}
}
