/*
 * Follows the same paging flow as the favorites parser, but over history. The count covers
 * distinct mids, so the page total matches the grouped rows that getHistoryFilms returns.
 */
package com.mirono.epg.corelib.model.transscreen;

import java.util.ArrayList;
import java.util.List;

public class HistoryPageInfoParser {
	private List<ResumeFilm> filmList = new ArrayList<ResumeFilm>();
	private ResumeAndPageInfo filmAndPageInfo = null;

	public ResumeAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	public void parse(int pageIndex, int pageSize) {
		int count = DBManager.getInstance().getHistoryFilmCount();
		// 11 distinct mids with pageSize 5 give 3 pages.
		int pageTotal = count % pageSize == 0 ? count / pageSize
				: (count / pageSize) + 1;
		filmAndPageInfo = new ResumeAndPageInfo();
		filmAndPageInfo.setPageCount(pageTotal);
		if (count > 0) {
			filmList = DBManager.getInstance().getHistoryFilms(pageIndex,
					pageSize);
			filmAndPageInfo.setPageIndex(pageIndex);
		}
		filmAndPageInfo.setFilmList(filmList);
	}
}
