/*
 * Holds a FilmClass list, without paging, together with a status and message.
 */
package com.mirono.epg.corelib.model.navigation;

import java.util.List;

public class FilmClassInfo {
	private List<FilmClass> filmClassList;
	private String message;
	private String status;

	/**
	 * getFilmList returns the same FilmClass list that setFilmClassList stores.
	 */
	public List<FilmClass> getFilmList() {
		return filmClassList;
	}

	public void setFilmClassList(List<FilmClass> filmClassList) {
		this.filmClassList = filmClassList;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
