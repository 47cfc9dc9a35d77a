/*
 * Holds play details: current product, product list, end time, order description, order info and
 * status. The reference fields stay null until they are set.
 */
package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.account.Product;
import java.util.List;

public class PlayInfo {
	private Product currentProduct;
	private String endTime;
	private String orderDescription;
	/**
	 * This is PlayManager.OrderInfo, a different type from account.OrderInfo even though the
	 * simple names match.
	 */
	private PlayManager.OrderInfo orderInfo;
	private List<Product> productList;
	private String status;

	public Product getCurrentProduct() {
		return currentProduct;
	}

	public void setCurrentProduct(Product currentProduct) {
		this.currentProduct = currentProduct;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getOrderDescription() {
		return orderDescription;
	}

	public void setOrderDescription(String orderDescription) {
		this.orderDescription = orderDescription;
	}

	public PlayManager.OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(PlayManager.OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * productList has a setter but no getter, so currentProduct is the only product that can be
	 * read from this class.
	 */
	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
