/*
 * Carries the order-number response returned by AccountManager.getFilmOrderNo and
 * getProductOrderNo, including the amount, order id, payment address and status.
 */
package com.mirono.epg.corelib.model.account;

public class GetOrderResult {
	/**
	 * money is kept as text, not as a number. pid, reqno and resultdesc have setters but no
	 * getters, so callers cannot read them.
	 */
	private String money;
	private String orderid;
	private String payUrl;
	private String pid;
	private String reqno;
	private String resultdesc;
	private String status;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setReqno(String reqno) {
		this.reqno = reqno;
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
