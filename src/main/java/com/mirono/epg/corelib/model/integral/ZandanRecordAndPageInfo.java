/*
 * Groups a page of ZandanRecord entries with page index, page count, status and message.
 */
package com.mirono.epg.corelib.model.integral;

import java.util.List;

public class ZandanRecordAndPageInfo {
	private String message;
	private int pageCount;
	private int pageIndex;
	private String status;
	/**
	 * The list is reached only through setZadanList and getZadanList. The page ints read 0 until
	 * they are set.
	 */
	private List<ZandanRecord> zadanList;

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

	public List<ZandanRecord> getZadanList() {
		return zadanList;
	}

	public void setZadanList(List<ZandanRecord> zadanList) {
		this.zadanList = zadanList;
	}
}
