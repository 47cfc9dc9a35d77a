/*
 * Groups a list of MessageInfo entries with count, page index, page count and version.
 */
package com.mirono.epg.corelib.model.account;

import java.util.List;

public class MessageInfoResult {
	private String count;
	private List<MessageInfo> list;
	/**
	 * Unlike the other paged results here, the page numbers are strings, so callers must convert
	 * them before doing arithmetic.
	 */
	private String pageCount;
	private String pageIndex;
	private String version;

	public void setCount(String count) {
		this.count = count;
	}

	public void setList(List<MessageInfo> list) {
		this.list = list;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
