/*
 * Read-only view of the urllist answer from the auth process, built by AuthManager.getUrlList from
 * readXml's map. Each getter names one interface address, and AuthManager.getPortalUrl reads the
 * portal entry through get. A missing entry gives null.
 */
package com.cylalor.tv.common.ap;

import java.util.Map;

/**
 * 鉴权下发的各接口地址（EPG、账户、积分、收藏、缓存通知、统计、升级）
 */
public class UrlList {
	private Map<String, String> values;

	UrlList(Map<String, String> values) {
		this.values = values;
	}

	/**
	 * readXml lowercased every element name, so the key is lowercased too. For example, getPayList
	 * asks for payList and finds paylist. Apart from case, keys must match the element name as
	 * written, or the getter returns null.
	 */
	String get(String key) {
		return values.get(key.toLowerCase());
	}

	/**
	 * status is one of the root's children and is read the same way as any address entry.
	 */
	public String getStatus() { return get("status"); }
	public String getAccount() { return get("account"); }
	public String getPayList() { return get("payList"); }
	public String getRecommend() { return get("recommend"); }
	public String getMironoRecommenendedBottom() { return get("mironoRecommenendedBottom"); }
	public String getRankFilm() { return get("rankFilm"); }
	public String getRankTeleplay() { return get("rankTeleplay"); }
	public String getRelated() { return get("related"); }
	public String getSearchAll() { return get("searchAll"); }
	public String getTopic() { return get("topic"); }
	public String getTopicAnli() { return get("topicAnli"); }
	public String getTopicSansheng() { return get("topicSansheng"); }
	public String getTransScreen() { return get("transScreen"); }
	public String getTransscreenFavorite() { return get("transscreenFavorite"); }
	public String getTransscreenResume() { return get("transscreenResume"); }
	public String getCacheNotice() { return get("cacheNotice"); }
	public String getPlayReport() { return get("playReport"); }
	public String getTerminalInfoStat() { return get("terminalInfoStat"); }
	public String getUpgradeCheck() { return get("upgradeCheck"); }
	public String getQuerySigninRule() { return get("querySigninRule"); }
	public String getSignIn() { return get("signIn"); }
	public String getShortMoivePlayend() { return get("shortMoivePlayend"); }
	public String getQueryMoiveScore() { return get("queryMoiveScore"); }
	public String getQueryScoreRecord() { return get("queryScoreRecord"); }
	public String getActInfo() { return get("actInfo"); }
	public String getZadan() { return get("zadan"); }
	public String getPrizeRecords() { return get("prizeRecords"); }
	public String getGoodsInfo() { return get("goodsInfo"); }
	public String getExchange() { return get("exchange"); }
}
