/*
 * Holds a video entry: a title, a news flag, an episcode number, a video_id and two lists, one of
 * Quabevik_data items and one of Uppl_data items.
 */
package com.rentarix.appstore.domain;

import java.util.List;

public class Videos {
	private List<Quabevik_data> quabevik_data;
	private List<Uppl_data> uppl_data;
	private String title;
	private boolean news;
	/**
	 * episcode and video_id are ints that read as 0 when unset, and isNews returns false until
	 * setNews is called.
	 */
	private int episcode;
	private int video_id;
	
	public List<Quabevik_data> getQuabevik_data() {
		return quabevik_data;
	}
	public void setQuabevik_data(List<Quabevik_data> quabevik_data) {
		this.quabevik_data = quabevik_data;
	}
	public List<Uppl_data> getUppl_data() {
		return uppl_data;
	}
	public void setUppl_data(List<Uppl_data> uppl_data) {
		this.uppl_data = uppl_data;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isNews() {
		return news;
	}
	public void setNews(boolean news) {
		this.news = news;
	}
	public int getEpiscode() {
		return episcode;
	}
	public void setEpiscode(int episcode) {
		this.episcode = episcode;
	}
	public int getVideo_id() {
		return video_id;
	}
	public void setVideo_id(int video_id) {
		this.video_id = video_id;
	}

}
