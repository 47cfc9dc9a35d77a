/*
 * Wraps a single Content with a status and a message. content and status can be read, but message
 * can only be set.
 */
package com.mirono.epg.corelib.model.movie;

public class ContentInfo {
	private Content content;
	private String message;
	private String status;

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
