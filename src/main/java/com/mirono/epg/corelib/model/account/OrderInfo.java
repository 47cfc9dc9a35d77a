/*
 * Describes one entry in OrderListInfo's order list: fee and feetype, mtype, name, note, oemtype,
 * pid, spid, servicestatus, start and stop times and usefullife.
 */
package com.mirono.epg.corelib.model.account;

public class OrderInfo {
	/**
	 * Every field is text. fee, for example, is stored just as the response gave it and is never
	 * parsed into a number.
	 */
	private String fee;
	private String feetype;
	private String mtype;
	private String name;
	private String note;
	private String oemtype;
	private String pid;
	private String servicestatus;
	private String spid;
	private String starttime;
	private String stoptime;
	private String usefullife;

	/**
	 * Only fee, name, pid and stoptime have getters, so those four are the only values other code
	 * can read.
	 */
	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setFeetype(String feetype) {
		this.feetype = feetype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOemtype(String oemtype) {
		this.oemtype = oemtype;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setServicestatus(String servicestatus) {
		this.servicestatus = servicestatus;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getStoptime() {
		return stoptime;
	}

	public void setStoptime(String stoptime) {
		this.stoptime = stoptime;
	}

	public void setUsefullife(String usefullife) {
		this.usefullife = usefullife;
	}
}
