/*
 * Wraps the consumption-record list that AccountManager.getConsumeInfo returns, together with the
 * response status, count, description and sequence number, all as text.
 */
package com.mirono.epg.corelib.model.account;

import java.util.List;

public class ConsumeListInfo {
	/**
	 * Stays null until setConsumeList is called. count is stored separately, and nothing here
	 * checks it against the list's size.
	 */
	private List<ConsumeInfo> consumeList;
	private String count;
	private String respsequenceno;
	private String resultdesc;
	private String status;

	public List<ConsumeInfo> getConsumeList() {
		return consumeList;
	}

	public void setConsumeList(List<ConsumeInfo> consumeList) {
		this.consumeList = consumeList;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setRespsequenceno(String respsequenceno) {
		this.respsequenceno = respsequenceno;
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
