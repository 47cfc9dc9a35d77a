/*
 * Wraps the product list that AccountManager.getUserProduct returns, together with a status and a
 * result description. All three fields have both a getter and a setter.
 */
package com.mirono.epg.corelib.model.account;

import java.util.List;

public class ProductListInfo {
	/**
	 * Null until setProductList is called; the reference is kept as given.
	 */
	private List<Product> productList;
	private String resultdesc;
	private String status;

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
