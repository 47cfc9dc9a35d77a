/*
 * Read-only view of the user answer, filled from readXml's lowercased map. A missing element gives
 * null, and status 0 marks a normal user.
 */
package com.cylalor.tv.common.ap;

import java.util.Map;

/**
 * 鉴权返回的用户信息；status "0" 为正常
 */
public class User {
	private Map<String, String> values;

	User(Map<String, String> values) {
		this.values = values;
	}

	public String getStatus() {
		return values.get("status");
	}

	public String getUid() {
		return values.get("uid");
	}

	public String getHid() {
		return values.get("hid");
	}

	public String getOemid() {
		return values.get("oemid");
	}
}
