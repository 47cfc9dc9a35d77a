/*
 * Plain film entry with a name, image url and the mid and sid strings. id and playTime are ints
 * that read 0 when unset, while the string fields read null; the unit of playTime is not set here.
 */
package com.mirono.epg.corelib.model.transscreen;

public class ProgramFilm {
	private String filmName;
	private int id;
	private String imgurl;
	private String mid;
	private int playTime;
	private String sid;

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
