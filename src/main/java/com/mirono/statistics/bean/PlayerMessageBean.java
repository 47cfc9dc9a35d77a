/*
 * One class serves every message kind named in its comment, so a message fills only the fields its
 * action needs and the rest stay null. Times, durations and error codes are all strings, so
 * callers format numbers before setting them and parse them when reading back. Only getters and
 * setters, with no checks.
 */
package com.mirono.statistics.bean;

/**
 * 一条播放统计消息 (直播、播放状态、启动播放、播放异常共用)
 */
public class PlayerMessageBean {
	private String action;
	private String fid;
	private String playtime;
	private String seektime;
	private String sessionid;
	private String videoName;
	private String errcode;
	private String info;
	private String duration;

	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getFid() { return fid; }
	public void setFid(String fid) { this.fid = fid; }
	public String getPlaytime() { return playtime; }
	public void setPlaytime(String playtime) { this.playtime = playtime; }
	public String getSeektime() { return seektime; }
	public void setSeektime(String seektime) { this.seektime = seektime; }
	public String getSessionid() { return sessionid; }
	public void setSessionid(String sessionid) { this.sessionid = sessionid; }
	public String getVideoName() { return videoName; }
	public void setVideoName(String videoName) { this.videoName = videoName; }
	public String getErrcode() { return errcode; }
	public void setErrcode(String errcode) { this.errcode = errcode; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public String getDuration() { return duration; }
	public void setDuration(String duration) { this.duration = duration; }
}
