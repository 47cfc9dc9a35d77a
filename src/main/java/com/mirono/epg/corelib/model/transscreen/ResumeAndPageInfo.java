package com.mirono.epg.corelib.model.transscreen;

import java.util.List;

/**
 * One page of ResumeFilm entries with its page count and index. Only the list has a getter; the
 * two page numbers are write-only here.
 */
public class ResumeAndPageInfo {
	private List<ResumeFilm> filmList;
	private int pageCount;
	private int pageIndex;

	public List<ResumeFilm> getFilmList() {
		return filmList;
	}

	public void setFilmList(List<ResumeFilm> filmList) {
		this.filmList = filmList;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
