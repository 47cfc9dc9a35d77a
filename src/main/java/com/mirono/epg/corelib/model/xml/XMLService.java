/*
 * Android bound service that fills the XML file cache kept by XMLHelper. Clients bind and reach
 * the instance through MyBinder. loadMainCate fetches the main category list and starts a
 * background thread that downloads each category file that is missing or stale. loadFilms
 * downloads every page of one category on another thread. checkFilms tests whether a category's
 * movie directory is fresh and deletes it if not, and clearCache wipes the cache. A new load of
 * either kind interrupts the previous thread of that kind and replaces the reference to it.
 */
package com.mirono.epg.corelib.model.xml;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;

import java.util.List;

/**
 * 提供分类、列表、推荐影片数据
 */
public class XMLService extends Service {

	private MyBinder myBinder = new MyBinder();

	/**
	 * Lets in-process clients reach the service object directly after binding.
	 */
	public class MyBinder extends Binder {
		public XMLService getService() {
			return XMLService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("XMLService--->onBind");

		return myBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.d("XMLService--->onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d("XMLService--->onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		LogUtil.d("XMLService--->onCreate");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("XMLService--->onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		LogUtil.d("XMLService--->onDestroy");
		super.onDestroy();
	}

	/**
	 * Written by loadMainCate and read by each GetCatesThread when it is constructed.
	 */
	private List<FilmClass> maincate = null;

	private GetCatesThread catesThread = null;

	/**
	 * Returns false when the manager yields no info or an empty list. Otherwise it starts a
	 * download thread and returns true without waiting for it.
	 */
	public boolean loadMainCate() {
		FilmClassInfo info = NavigationManager.GetInstance().getMainCategoryList();
		if (info != null) {
			maincate = info.getFilmList();
			if (maincate != null && maincate.size() > 0) {
				if (catesThread != null) {
					catesThread.interrupt();
				}
				catesThread = new GetCatesThread();
				catesThread.start();
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Only reports whether the manager returned a non-empty list; nothing is written to the cache
	 * here.
	 */
	public boolean loadRecommnd1() {
		List<Film> films = MovieManager.GetInstance().getRecommendMovies();
		if (films != null && films.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean loadRecommnd2() {
		List<Film> films = MovieManager.GetInstance().getMironoRecommenendedBottom();
		if (films != null && films.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A missing or stale directory is deleted so that a following loadFilms rewrites all pages.
	 * Returns true only when the directory is still within the check time.
	 */
	public boolean checkFilms(String cate_code) {
		XMLHelper helper = new XMLHelper();
		if (!helper.checkMoviesDirExists(cate_code)) {
			helper.deleteMoviesDir(cate_code);
			return false;
		} else {
			return true;
		}
	}

	private GetFilmsThread filmsThread = null;

	/**
	 * Pages run from 1 to totalPage inclusive, so a totalPage of 0 or less saves nothing.
	 */
	public void loadFilms(String cate_code, String url, int totalPage, int pageSize) {
		if (filmsThread != null) {
			filmsThread.interrupt();
		}
		filmsThread = new GetFilmsThread(cate_code, url, totalPage, pageSize);
		filmsThread.start();
	}

	public class GetCatesThread extends Thread {

		/**
		 * Captured at construction, so the thread keeps the list from the loadMainCate call that
		 * created it.
		 */
		private final List<FilmClass> mCates = maincate;

		public void run() {
			LogUtil.d("XMLService--->GetCatesThread-----start--->");
			// Iterates the list captured when this thread was created, so reassigning maincate
			// later does not change what is iterated. A new helper per item picks up the current level.
			for (int i = 0; i < mCates.size(); i++) {
				XMLHelper helper = new XMLHelper();
				if (!helper.checkCategoryExists(mCates.get(i).getChannelCode())) {
					helper.saveCategory(mCates.get(i).getChannelCode(),
							NavigationManager.GetInstance().getCategoryListUrl(mCates.get(i).getFilmClassUrl()));
				}
			}
		}
	}

	public class GetFilmsThread extends Thread {

		private String mCode = null;
		private String mUrl = null;
		private int mTotalPage = 0;
		private int mPageSize = 0;

		public GetFilmsThread(String code, String url, int totalPage, int pageSize) {
			mCode = code;
			mUrl = url;
			mTotalPage = totalPage;
			mPageSize = pageSize;
		}

		public void run() {
			LogUtil.d("GetFilmsThread-----start--->" + mCode);
			// One helper serves all pages, so the level and root path stay fixed for the whole
			// run. Each page is downloaded and saved without checking its cache age.
			XMLHelper helper = new XMLHelper();
			for (int i = 1; i <= mTotalPage; i++) {
				helper.saveMovies(mCode,
						MovieManager.GetInstance().getCurrentPageUrl(mUrl, i, mPageSize), i);
			}
		}
	}

	public void clearCache() {
		new XMLHelper().clearXmlCache();
	}
}
