/*
 * Immutable identifiers attached to user-behaviour reports: the constructor stores all five values
 * as given, nulls included, and nothing changes them later, so new values need a new instance.
 */
package com.mirono.statistics.report;

/**
 * 用户行为上报的基础信息
 */
public class ReportBaseInfo {
	private String oemid;
	private String hid;
	private String uid;
	private String appId;
	private String appversion;

	public ReportBaseInfo(String oemid, String hid, String uid, String appId, String appversion) {
		this.oemid = oemid;
		this.hid = hid;
		this.uid = uid;
		this.appId = appId;
		this.appversion = appversion;
	}

	public String getOemid() { return oemid; }
	public String getHid() { return hid; }
	public String getUid() { return uid; }
	public String getAppId() { return appId; }
	public String getAppversion() { return appversion; }
}
