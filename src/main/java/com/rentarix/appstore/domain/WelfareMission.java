/*
 * Describes one task entry: a code, title and icon, an int task_status with task_status_info text,
 * the award as award_type and award_num, and a rel_id. Its accessors store and return values as
 * given.
 */
package com.rentarix.appstore.domain;

public class WelfareMission {

	private String code;
	private String title;
	private String icon;
	/**
	 * task_status and award_type are int codes whose meanings are not defined here, and they read
	 * as 0 when unset.
	 */
	private int task_status;
	private int award_type;
	private int award_num;
	private int rel_id;
	private String task_status_info;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setTask_status(int task_status) {
		this.task_status = task_status;
	}

	public int getTask_status() {
		return task_status;
	}

	public void setAward_type(int award_type) {
		this.award_type = award_type;
	}

	public int getAward_type() {
		return award_type;
	}

	public void setAward_num(int award_num) {
		this.award_num = award_num;
	}

	public int getAward_num() {
		return award_num;
	}

	public int getRel_id() {
		return rel_id;
	}

	public void setRel_id(int rel_id) {
		this.rel_id = rel_id;
	}

	public String getTask_status_info() {
		return task_status_info;
	}

	public void setTask_status_info(String task_status_info) {
		this.task_status_info = task_status_info;
	}

	@Override
	public String toString() {
		// Quotes the code, title and icon strings but prints task_status_info without quotes. A
		// null code therefore prints as 'null', while a null task_status_info prints as null.
		return "WelfareMission{" +
				"code='" + code + '\'' +
				", title='" + title + '\'' +
				", icon='" + icon + '\'' +
				", task_status=" + task_status +
				", award_type=" + award_type +
				", award_num=" + award_num +
				", rel_id=" + rel_id +
				", task_status_info=" + task_status_info +
				'}';
	}
}
