/*
 * Holds one page of recommendation results, with paging counts, a title, thumb and description, a
 * template_code, an int layout and the result_set list of HomeRecommendBean. All accessors are
 * plain stores and reads with no validation.
 */
package com.rentarix.appstore.domain;

import java.util.List;

public class RecommendDatabean {

	/**
	 * total, current_page and per_page are stored exactly as given. Nothing here checks them
	 * against each other or derives a page count from them.
	 */
	private int total;
	private int current_page;
	private int per_page;
	private String recommend_title;
	private String recommend_thumb;
	private String template_code;

	/**
	 * Holds the list reference passed to setResult_set and stays null if that is never called.
	 */
	private List<HomeRecommendBean> result_set;

	private String recommend_description;
	/**
	 * An int, so it reads as 0 when never set.
	 */
	private int layout;

	public String getRecommend_description() {
		return recommend_description;
	}

	public void setRecommend_description(String recommend_description) {
		this.recommend_description = recommend_description;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setPer_page(int per_page) {
		this.per_page = per_page;
	}

	public int getPer_page() {
		return per_page;
	}

	public void setResult_set(List<HomeRecommendBean> result_set) {
		this.result_set = result_set;
	}

	public List<HomeRecommendBean> getResult_set() {
		return result_set;
	}

	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}

	public String getRecommend_title() {
		return recommend_title;
	}

	public void setRecommend_thumb(String recommend_thumb) {
		this.recommend_thumb = recommend_thumb;
	}

	public String getRecommend_thumb() {
		return recommend_thumb;
	}

	public void setTemplate_code(String template_code) {
		this.template_code = template_code;
	}

	public String getTemplate_code() {
		return template_code;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public int getLayout() {
		return layout;
	}


}
