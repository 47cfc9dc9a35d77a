/*
 * Groups a list of Goods with the page index, page count, status and message.
 */
package com.mirono.epg.corelib.model.integral;

import java.util.List;

public class GoodsAndPageInfo {
	private List<Goods> goods;
	private String message;
	/**
	 * The page numbers are ints that read 0 until they are set, and only the goods list has a
	 * getter.
	 */
	private int pageCount;
	private int pageIndex;
	private String status;

	public List<Goods> getGoods() {
		return goods;
	}

	public void setGoods(List<Goods> goods) {
		this.goods = goods;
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
