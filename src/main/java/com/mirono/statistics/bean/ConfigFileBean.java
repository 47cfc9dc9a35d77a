/*
 * Holds the two port values as strings, so any parsing or range check is left to the code that
 * uses them.
 */
package com.mirono.statistics.bean;

/**
 * voolert.conf 中的本地鉴权与代理端口
 */
public class ConfigFileBean {
	private String authPort;
	private String proxyPort;

	public String getAuthPort() { return authPort; }
	public void setAuthPort(String authPort) { this.authPort = authPort; }
	public String getProxyPort() { return proxyPort; }
	public void setProxyPort(String proxyPort) { this.proxyPort = proxyPort; }
}
