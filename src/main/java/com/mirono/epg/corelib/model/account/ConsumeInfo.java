/*
 * Holds one consumption record, with every value, including price and the service start and end
 * times, kept as raw text.
 */
package com.mirono.epg.corelib.model.account;

public class ConsumeInfo {
	private String orderTime;
	private String price;
	private String seqno;
	private String serviceEndTime;
	private String serviceStartTime;
	private String type;

	/**
	 * No getters are declared, so these values can be filled in but not read back through this
	 * class.
	 */
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}

	public void setType(String type) {
		this.type = type;
	}
}
