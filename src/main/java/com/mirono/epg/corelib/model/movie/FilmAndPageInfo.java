/*
 * Groups a page of Film entries with allFilmCount, filmCount, page index, page count, name, image
 * address, status and message.
 */
package com.mirono.epg.corelib.model.movie;

import java.util.List;

public class FilmAndPageInfo {
	/**
	 * The counts and page numbers are ints that read 0 until their setters run.
	 */
	private int allFilmCount;
	private int filmCount;
	private List<Film> filmList;
	private String imageUrl;
	private String message;
	private String name;
	private int pageCount;
	private int pageIndex;
	private String status;

	public void setAllFilmCount(int allFilmCount) {
		this.allFilmCount = allFilmCount;
	}

	public void setFilmCount(int filmCount) {
		this.filmCount = filmCount;
	}

	/**
	 * Only filmList and pageCount have getters, so paging code can learn the page total from this
	 * class but not the current index.
	 */
	public List<Film> getFilmList() {
		return filmList;
	}

	public void setFilmList(List<Film> filmList) {
		this.filmList = filmList;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPageCount() {
		return pageCount;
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
