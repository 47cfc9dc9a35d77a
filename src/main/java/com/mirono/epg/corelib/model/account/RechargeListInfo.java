/*
 * Holds the recharge history that AccountManager.getRechargeInfo returns, along with the same
 * account details OrderListInfo carries: balance, uid, hid, spid, mobile, password, count and the
 * response status.
 */
package com.mirono.epg.corelib.model.account;

import java.util.List;

public class RechargeListInfo {
	private String balance;
	private String count;
	private String hid;
	private String mobile;
	private String password;
	private List<RechargeInfo> rechargelist;
	private String respsequenceno;
	private String resultdesc;
	private String spid;
	private String status;
	private String uid;

	/**
	 * Only balance and rechargelist can be read; the other fields have setters alone.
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

	public void setPassword(String password) {
		this.password = password;
	}

	public List<RechargeInfo> getRechargelist() {
		return rechargelist;
	}

	/**
	 * The list reference is kept as given and stays null until this setter runs.
	 */
	public void setRechargelist(List<RechargeInfo> rechargelist) {
		this.rechargelist = rechargelist;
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
