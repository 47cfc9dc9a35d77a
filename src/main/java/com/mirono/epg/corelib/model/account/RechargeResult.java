/*
 * Holds one recharge response: balance, cardno, money, uid, status, sequence number and result
 * description, all as text.
 */
package com.mirono.epg.corelib.model.account;

public class RechargeResult {
	private String balance;
	private String cardno;
	private String money;
	private String respsequenceno;
	private String resultdesc;
	private String status;
	private String uid;

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setRespsequenceno(String respsequenceno) {
		this.respsequenceno = respsequenceno;
	}

	/**
	 * resultdesc is the only readable value, so callers can show the description but cannot test
	 * the status through this class.
	 */
	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
