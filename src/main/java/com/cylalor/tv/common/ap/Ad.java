/*
 * Read-only view of one playurl answer from the local auth process. AdParser builds it from the
 * map readXml returns, so each getter looks up a lowercased element name. It yields null when that
 * element was absent and an empty string when it was present but empty.
 */
package com.cylalor.tv.common.ap;

import java.util.Map;

/**
 * 鉴权返回的播放串：地址、状态、随片广告 XML、试看和乐视参数
 */
public class Ad {
	private Map<String, String> values;

	Ad(Map<String, String> values) {
		this.values = values;
	}

	public String getPlayUrl() {
		return values.get("playurl");
	}

	public String getStatus() {
		return values.get("status");
	}

	public String getResultDesc() {
		return values.get("resultdesc");
	}

	public String getAdxml() {
		return values.get("adxml");
	}

	public String getPriview() {
		return values.get("priview");
	}

	public String getPriviewTime() {
		return values.get("priviewtime");
	}

	public String getIsLiveShow() {
		return values.get("isliveshow");
	}

	public String getLefid() {
		return values.get("lefid");
	}

	public String getLep() {
		return values.get("lep");
	}

	public String getLeuu() {
		return values.get("leuu");
	}

	public String getAuthCode() {
		return values.get("authcode");
	}
}
