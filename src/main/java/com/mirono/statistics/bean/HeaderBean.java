/*
 * Holder of terminal and app identity strings sent as the header of a report batch. Every field is
 * a plain string with no default, so unset fields stay null. hid, oemid and uid share names with
 * TerminalInfoMessageBean.
 */
package com.mirono.statistics.bean;

/**
 * 上报消息头: 终端与应用信息
 */
public class HeaderBean {
	private String hid;
	private String oemid;
	private String uid;
	private String appId;
	private String appVersion;
	private String packageName;
	private String version;

	public String getHid() { return hid; }
	public void setHid(String hid) { this.hid = hid; }
	public String getOemid() { return oemid; }
	public void setOemid(String oemid) { this.oemid = oemid; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getAppVersion() { return appVersion; }
	public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
}
