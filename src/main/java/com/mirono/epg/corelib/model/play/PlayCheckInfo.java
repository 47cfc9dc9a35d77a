/*
 * Holds a play-check answer with endtime, order, pid, status and viewed as strings. No getters are
 * declared, so nothing reads these values through this class.
 */
package com.mirono.epg.corelib.model.play;

public class PlayCheckInfo {
	private String endtime;
	private String order;
	private String pid;
	private String status;
	private String viewed;

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setViewed(String viewed) {
		this.viewed = viewed;
	}
}
