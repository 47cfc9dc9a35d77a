/*
 * Holds one page of a category's content: paging ints, a layout, a category image and description,
 * and separate lists of ColumnVideoBean programs and ColumnGameBean games.
 */
package com.rentarix.appstore.domain;

import java.util.List;

public class TopicCategoryBean {

	/**
	 * The setters and getters below are interleaved and not in field order, but each one still
	 * just stores or returns a single field.
	 */
	private int total;
	private int current_page;
	private int per_page;
	private int layout;
	private String category_img;
	private String category_description;

	/**
	 * Both lists are null until their setters run, so readers of either list should allow for
	 * null.
	 */
	private List<ColumnVideoBean> program_set;

	private List<ColumnGameBean> game_set;

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ColumnGameBean> getGame_set() {
		return game_set;
	}

	public void setGame_set(List<ColumnGameBean> game_set) {
		this.game_set = game_set;
	}

	public int getTotal() {
		return total;
	}

	public List<ColumnVideoBean> getProgram_set() {
		return program_set;
	}

	public void setProgram_set(List<ColumnVideoBean> program_set) {
		this.program_set = program_set;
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

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public int getLayout() {
		return layout;
	}

	public void setCategory_img(String category_img) {
		this.category_img = category_img;
	}

	public String getCategory_img() {
		return category_img;
	}

	public void setCategory_description(String category_description) {
		this.category_description = category_description;
	}

	public String getCategory_description() {
		return category_description;
	}


}
