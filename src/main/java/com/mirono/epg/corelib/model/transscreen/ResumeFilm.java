/*
 * Adds episode ids and position to Film, keeping playTime and totalTime as strings, so callers
 * parse them before any arithmetic. Only sid and playTime have getters.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.movie.Film;

/**
 * 播放记录：影片加上所看的集（sid/fid）、播放位置和总时长
 */
public class ResumeFilm extends Film {
	private String sid;
	private String fid;
	private String playTime;
	private String totalTime;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
}
