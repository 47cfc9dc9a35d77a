/*
 * Plain holder of terminal identity strings plus the vooleauth, authcompile, vooleagent,
 * agentcompile and agentlibs values. Every field is a string with no default, so any left unset
 * stays null.
 */
package com.mirono.statistics.bean;

/**
 * 终端信息: 用户标识与鉴权、代理程序的版本
 */
public class TerminalInfoMessageBean {
	private String hid;
	private String oemid;
	private String uid;
	/**
	 * These five are only stored and returned as given; no version is compared or parsed here.
	 */
	private String vooleauth;
	private String authcompile;
	private String vooleagent;
	private String agentcompile;
	private String agentlibs;

	public String getHid() { return hid; }
	public void setHid(String hid) { this.hid = hid; }
	public String getOemid() { return oemid; }
	public void setOemid(String oemid) { this.oemid = oemid; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getVooleauth() { return vooleauth; }
	public void setVooleauth(String vooleauth) { this.vooleauth = vooleauth; }
	public String getAuthcompile() { return authcompile; }
	public void setAuthcompile(String authcompile) { this.authcompile = authcompile; }
	public String getVooleagent() { return vooleagent; }
	public void setVooleagent(String vooleagent) { this.vooleagent = vooleagent; }
	public String getAgentcompile() { return agentcompile; }
	public void setAgentcompile(String agentcompile) { this.agentcompile = agentcompile; }
	public String getAgentlibs() { return agentlibs; }
	public void setAgentlibs(String agentlibs) { this.agentlibs = agentlibs; }
}
