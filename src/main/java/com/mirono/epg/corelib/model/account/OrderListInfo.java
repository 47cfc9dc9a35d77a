/*
 * Holds the order list that AccountManager.getOrderInfo returns, together with account details:
 * balance, uid, hid, spid, mobile, password, count and the response status.
 */
package com.mirono.epg.corelib.model.account;

import java.util.List;

public class OrderListInfo {
	private String balance;
	private String count;
	private String hid;
	private String mobile;
	private List<OrderInfo> orderList;
	private String password;
	private String respsequenceno;
	private String resultdesc;
	private String spid;
	private String status;
	private String uid;

	/**
	 * balance and orderList are the only readable fields. The others, password included, have
	 * setters but no getter. balance is text, not a number.
	 */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<OrderInfo> getOrderList() {
		return orderList;
	}

	/**
	 * The list reference is stored as given, so changes made through the caller's reference also
	 * show up here.
	 */
	public void setOrderList(List<OrderInfo> orderList) {
		this.orderList = orderList;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRespsequenceno(String respsequenceno) {
		this.respsequenceno = respsequenceno;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
