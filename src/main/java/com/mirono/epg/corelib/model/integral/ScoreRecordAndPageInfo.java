/*
 * Groups a page of ScoreRecord entries with page index, page count, scoreCount, status and
 * message.
 */
package com.mirono.epg.corelib.model.integral;

import java.util.List;

public class ScoreRecordAndPageInfo {
	/**
	 * Holds this page's ScoreRecord entries and is null until setFilmList runs.
	 */
	private List<ScoreRecord> filmList;
	private String message;
	private int pageCount;
	private int pageIndex;
	/**
	 * scoreCount, like the page numbers, is an int that reads 0 until it is set. It is the only
	 * number here with a getter.
	 */
	private int scoreCount;
	private String status;

	public List<ScoreRecord> getFilmList() {
		return filmList;
	}

	public void setFilmList(List<ScoreRecord> filmList) {
		this.filmList = filmList;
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

	public int getScoreCount() {
		return scoreCount;
	}

	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
