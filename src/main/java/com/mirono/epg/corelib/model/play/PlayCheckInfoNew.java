/*
 * Holds a play-check answer like PlayCheckInfo but also carries a message and a Product list, and
 * here every field has both a getter and a setter.
 */
package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.account.Product;
import java.util.List;

public class PlayCheckInfoNew {
	/**
	 * Every field except productList is a string, so endtime, order and viewed come back as the
	 * response text, unparsed.
	 */
	private String endtime;
	private String message;
	private String order;
	private String pid;
	/**
	 * Uses account.Product, the same element type that ProductListInfo and PlayInfo carry; the
	 * list is null until it is set.
	 */
	private List<Product> productList;
	private String status;
	private String viewed;

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getViewed() {
		return viewed;
	}

	public void setViewed(String viewed) {
		this.viewed = viewed;
	}
}
