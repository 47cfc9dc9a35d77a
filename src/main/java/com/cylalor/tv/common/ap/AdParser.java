/*
 * Wraps readXml for playurl answers. Call parser() first: getAd() stays null until then, and again
 * after any parse failure.
 */
package com.cylalor.tv.common.ap;

import com.cylalor.tv.common.utils.LogUtil;

/**
 * 解析鉴权返回的播放串 XML：<ad><status/><resultdesc/><playurl/><adxml/>...</ad>
 */
public class AdParser {
	private String xml;
	private Ad ad = null;

	public AdParser(String xml) {
		this.xml = xml;
	}

	public void parser() {
		try {
			ad = new Ad(AuthManager.readXml(xml));
		} catch (Exception e) {
			LogUtil.d("AdParser--->" + e);
			ad = null;
		}
	}

	public Ad getAd() {
		return ad;
	}
}
