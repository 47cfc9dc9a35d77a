/*
 * Mutable result of IndexParse.parse. Each field receives the trimmed text of the reply tag with
 * the same lowercase name, and a field whose tag is missing from the reply stays null.
 */
package com.mirono.statistics.userinfo;

/**
 * 本地鉴权返回的用户信息与鉴权程序版本
 */
public class User {
	private String hid;
	private String oemid;
	private String uid;
	private String version;
	private String buildtime;

	public String getHid() { return hid; }
	public void setHid(String hid) { this.hid = hid; }
	public String getOemid() { return oemid; }
	public void setOemid(String oemid) { this.oemid = oemid; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getBuildtime() { return buildtime; }
	public void setBuildtime(String buildtime) { this.buildtime = buildtime; }
}
