/*
 * Holds one recharge record: cardno, createtime, money, natip, status and uid, all as text. Only
 * setters are declared, so the values cannot be read back here.
 */
package com.mirono.epg.corelib.model.account;

public class RechargeInfo {
	private String cardno;
	private String createtime;
	private String money;
	private String natip;
	private String status;
	private String uid;

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setNatip(String natip) {
		this.natip = natip;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
