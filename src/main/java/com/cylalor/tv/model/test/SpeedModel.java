/*
 * Holder for a speed-test server list answer; status, description and host list are set by the
 * parser, and hostList stays null until set.
 */
package com.cylalor.tv.model.test;

import java.util.ArrayList;

/**
 * 测速服务器列表
 */
public class SpeedModel {
	private String status;
	private String resultdesc;
	private ArrayList<String> hostList;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public ArrayList<String> getHostList() {
		return hostList;
	}

	public void setHostList(ArrayList<String> hostList) {
		this.hostList = hostList;
	}
}
