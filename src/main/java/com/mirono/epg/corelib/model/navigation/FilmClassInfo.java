package com.mirono.epg.corelib.model.navigation;

import java.util.List;

public class FilmClassInfo {
	private List<FilmClass> filmClassList;
	private String message;
	private String status;

	public List<FilmClass> getFilmList() {
		return filmClassList;
	}

	public void setFilmClassList(List<FilmClass> filmClassList) {
		this.filmClassList = filmClassList;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
