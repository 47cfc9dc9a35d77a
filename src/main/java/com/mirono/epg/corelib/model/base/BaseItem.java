/*
 * Only status can be read back; message has a setter but no getter here.
 */
package com.mirono.epg.corelib.model.base;

/**
 * 门户返回条目的公共部分：状态（"0" 成功）和错误信息
 */
public class BaseItem {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
