/*
 * Holds a result with flag, hint, message, name, status and type, all as text.
 */
package com.mirono.epg.corelib.model.integral;

public class ZanDanResult {
	private String flag;
	private String hint;
	private String message;
	private String name;
	private String status;
	private String type;

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * hint, name and status can be read. flag, message and type can only be set, so flag cannot be
	 * tested through this class.
	 */
	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}
}
