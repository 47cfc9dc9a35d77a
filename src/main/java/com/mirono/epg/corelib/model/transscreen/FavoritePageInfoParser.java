/*
 * Builds one page of favorites plus the total page count from the DBManager singleton, which must
 * already be initialised. The result stays in a field and is read through getFilmAndPageInfo after
 * parse.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

import java.util.ArrayList;
import java.util.List;

public class FavoritePageInfoParser {
	private List<Film> filmList = new ArrayList<Film>();
	private FilmAndPageInfo filmAndPageInfo = null;

	public FilmAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	public void parse(int pageIndex, int pageSize) {
		int count = DBManager.getInstance().getFavoriteFilmCount();
		// Ceiling division: 23 favorites with pageSize 10 give 3 pages. With 0 favorites the
		// result has 0 pages, an empty list and no page index. pageSize 0 throws
		// ArithmeticException.
		int pageTotal = count % pageSize == 0 ? count / pageSize
				: (count / pageSize) + 1;
		filmAndPageInfo = new FilmAndPageInfo();
		filmAndPageInfo.setPageCount(pageTotal);
		if (count > 0) {
			filmList = DBManager.getInstance().getFavoriteFilms(pageIndex,
					pageSize);
			filmAndPageInfo.setPageIndex(pageIndex);
		}
		filmAndPageInfo.setFilmList(filmList);
	}
}
