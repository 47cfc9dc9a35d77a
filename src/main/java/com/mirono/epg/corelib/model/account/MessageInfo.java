/*
 * Holds one message entry with its subject, content, from, area, id, type, time and start and end
 * dates, all as unparsed text.
 */
package com.mirono.epg.corelib.model.account;

public class MessageInfo {
	private String area;
	private String content;
	private String enddate;
	private String from;
	private String id;
	private String startdate;
	private String subject;
	private String time;
	private String type;

	/**
	 * Only setters are declared, so nothing in this class reads the values back; every field stays
	 * null until its setter runs.
	 */
	public void setArea(String area) {
		this.area = area;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}
}
