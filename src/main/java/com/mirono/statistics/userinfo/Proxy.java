/*
 * Plain holder for the local proxy program's version strings, returned by IndexParse.parsedaili.
 * Every field starts null and stays null until its setter runs. Nothing here validates or trims a
 * value, so each field holds exactly the string its setter received, and a later call to the same
 * setter replaces it.
 */
package com.mirono.statistics.userinfo;

/**
 * 本地代理程序的版本信息
 */
public class Proxy {
	private String version;
	private String buildTime;
	private String vliveVersion;
	private String p2pliveVersion;
	private String vooletvVersion;
	private String m3u8Version;
	private String vbrVersion;

	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getBuildTime() { return buildTime; }
	public void setBuildTime(String buildTime) { this.buildTime = buildTime; }
	public String getM3u8Version() { return m3u8Version; }
	public void setM3u8Version(String m3u8Version) { this.m3u8Version = m3u8Version; }
	public void setVliveVersion(String vliveVersion) { this.vliveVersion = vliveVersion; }
	public void setP2pliveVersion(String p2pliveVersion) { this.p2pliveVersion = p2pliveVersion; }
	public void setVooletvVersion(String vooletvVersion) { this.vooletvVersion = vooletvVersion; }
	public void setVbrVersion(String vbrVersion) { this.vbrVersion = vbrVersion; }
}
