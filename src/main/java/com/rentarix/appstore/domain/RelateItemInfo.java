/*
 * Describes one related item: a title and description, two icons, int codes for pay_type, type,
 * program_type and video_format, a ref_id, a star value and an aword string. It has only getters
 * and setters, with no lists and no logic.
 */
package com.rentarix.appstore.domain;

public class RelateItemInfo {

	private String title;
	/**
	 * pay_type, type, program_type and video_format are bare int codes whose meanings are not
	 * defined here, and any left unset read as 0.
	 */
	private int pay_type;
	private int type;
	/**
	 * Spelled ref_id here, while the other beans use rel_id, so name-based binding must use this
	 * exact spelling.
	 */
	private int ref_id;

	private int star;
	private String aword;
	private String description;
	private int program_type;

	private String icon;
	private String icon_h;
	private int video_format;

	public String getIcon_h() {
		return icon_h;
	}

	public void setIcon_h(String icon_h) {
		this.icon_h = icon_h;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAword() {
		return aword;
	}

	public void setAword(String aword) {
		this.aword = aword;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public int getRef_id() {
		return ref_id;
	}

	public void setRef_id(int ref_id) {
		this.ref_id = ref_id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getProgram_type() {
		return program_type;
	}

	public void setProgram_type(int program_type) {
		this.program_type = program_type;
	}

	public int getVideo_format() {
		return video_format;
	}

	public void setVideo_format(int video_format) {
		this.video_format = video_format;
	}
}
