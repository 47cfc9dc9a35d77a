/*
 * Holds the reply to AccountManager.order: a status, a result description and a response sequence
 * number. Only the first two can be read.
 */
package com.mirono.epg.corelib.model.account;

public class OrderResult {
	private String respSequenceNo;
	private String resultDesc;
	private String status;

	public void setRespSequenceNo(String respSequenceNo) {
		this.respSequenceNo = respSequenceNo;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
