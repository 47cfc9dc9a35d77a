/*
 * Groups a page of FilmClass entries with page index, page count, status and message.
 */
package com.mirono.epg.corelib.model.navigation;

import java.util.List;

public class FilmClassAndPageInfo {
	private List<FilmClass> filmClassList;
	private String message;
	/**
	 * The page numbers are ints that read 0 until they are set, and only the FilmClass list has a
	 * getter.
	 */
	private int pageCount;
	private int pageIndex;
	private String status;

	public List<FilmClass> getFilmClassList() {
		return filmClassList;
	}

	public void setFilmClassList(List<FilmClass> filmClassList) {
		this.filmClassList = filmClassList;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
