/*
 * Works out whether a video-on-demand item can be played and on what terms, by querying the auth
 * server that AuthManager supplies. doGetPlayInfo builds a query URL, hands it to
 * PlayCheckInfoNewParser and turns the parsed answer into a PlayInfo tagged with an OrderInfo
 * category. A failed query triggers re-authentication and a retry, up to five attempts in all.
 */
package com.mirono.epg.corelib.model.play;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.account.Product;

import java.util.List;

/**
 * 顾名思义，点播播放独立管理器
 */
public class PlayManager {
	public static final String SOHU_FILM = "2";

	/**
	 * Set by doGetPlayInfo: FREE when the first product's fee is "0", ORDERED when the ordered pid
	 * matches a listed product, VIEWED when the check reports it viewed, CHARGE otherwise.
	 */
	public enum OrderInfo {
		FREE, VIEWED, ORDERED, CHARGE
	}

	/**
	 * Created eagerly when the class loads, so GetInstance needs no locking and every caller
	 * shares this one object.
	 */
	private static PlayManager instance = new PlayManager();

	private PlayManager() {
	}

	public static PlayManager GetInstance() {
		return instance;
	}

	/**
	 * A null fid steers doGetPlayInfo to the query that sends ispid, mediumtype and coderate
	 * instead of fid.
	 */
	public PlayInfo getPlayInfoWithoutFid(String mid, String sid, String mtype, String ispid, String mediumtype,
			String coderate) {
		return doGetPlayInfo(mid, null, sid, mtype, ispid, mediumtype, coderate);
	}

	@SuppressWarnings("unused")
	public PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype, String mediumtype,String coderate) {
		return getPlayInfo(mid, fid, sid, mtype);
	}

	private PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype) {
		// With a non-null fid, the three nulls are never read, because the fid form of the query
		// is used.
		return doGetPlayInfo(mid, fid, sid, mtype, null, null, null);
	}

	private PlayInfo doGetPlayInfo(String mid, String fid, String sid, String mtype, String ispid, String mediumtype,
			String coderate) {
		PlayInfo info = new PlayInfo();
		// A failed attempt leaves status "1" with a description and loops again; only a successful
		// check with a non-empty product list returns early. After five failures, the last error
		// is returned.
		for (int i = 0; i < 5; i++) {
			PlayCheckInfoNew playCheckInfo = null;
			if (fid != null) {
				playCheckInfo = getPlayCheckInfo(mid, fid, sid, mtype);
			} else {
				playCheckInfo = getPlayCheckInfo(mid, sid, mtype, ispid, mediumtype, coderate);
			}
			// Null means the request or parse threw. The code waits half a second, then re-runs
			// authentication and the user and URL-list fetches before retrying; an interrupted
			// sleep is printed and ignored.
			if (playCheckInfo == null) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				AuthManager.GetInstance().startAuth();// 重新获取鉴权信息
				AuthManager.GetInstance().getUser();
				AuthManager.GetInstance().getUrlList();
				info.setStatus("1");
				info.setOrderDescription("获取影片产品信息出错");
				continue;
			}
			if ("0".equals(playCheckInfo.getStatus())) {
				List<Product> productList = playCheckInfo.getProductList();
				if (productList != null && productList.size() > 0) {
					info.setProductList(productList);
					// The first product alone decides free status; a fee of "0" returns FREE
					// without looking at the order or viewed flags.
					if ("0".equals(productList.get(0).getFee())) {
						info.setStatus("0");
						info.setOrderInfo(OrderInfo.FREE);
						info.setCurrentProduct(productList.get(0));
						info.setOrderDescription("该影片是免费影片");
						info.setEndTime(null);
						return info;
					}
					// Example: products A (pid 1) and B (pid 2), order "0", check pid 2 gives
					// ORDERED with B and the check's end time; if no pid matches, control falls
					// through to the viewed test.
					if ("0".equals(playCheckInfo.getOrder())) {// 判断是否订购过
						int productSize = productList.size();
						for (int j = 0; j < productSize; j++) {
							if (playCheckInfo.getPid().equals(productList.get(j).getPid())) {
								info.setStatus("0");
								info.setCurrentProduct(productList.get(j));
								info.setOrderInfo(OrderInfo.ORDERED);
								info.setEndTime(playCheckInfo.getEndtime());
								info.setOrderDescription("您已订购了" + productList.get(j).getName());
								return info;
							}
						}
					}
					if ("0".equals(playCheckInfo.getViewed())) {
						info.setStatus("0");
						info.setCurrentProduct(productList.get(0));
						info.setOrderInfo(OrderInfo.VIEWED);
						info.setEndTime(playCheckInfo.getEndtime());
						info.setOrderDescription("您已购买过该影片，有效期至" + playCheckInfo.getEndtime());
						return info;
					}
					// Reached when neither an order nor a view matched: CHARGE with the first
					// product and no end time.
					info.setStatus("0");
					info.setCurrentProduct(productList.get(0));
					info.setOrderInfo(OrderInfo.CHARGE);
					info.setEndTime(null);
					info.setOrderDescription("该影片是付费影片");
					return info;
				} else {
					// A null or empty product list counts as an error, and the loop retries.
					info.setStatus("1");
					info.setOrderDescription("获取影片产品信息出错");
				}
			} else {
				// A non-"0" status carries the server's own message into the result before
				// retrying.
				info.setStatus("1");
				info.setOrderDescription(playCheckInfo.getMessage());
			}
		}
		return info;
	}

	/**
	 * Any exception from setting the URL or parsing is logged and turned into null, which
	 * doGetPlayInfo treats as a signal to retry.
	 */
	private PlayCheckInfoNew getPlayCheckInfo(String mid, String fid, String sid, String mtype) {
		String url = getPlayCheckInfoUrl(mid, fid, sid, mtype);
		PlayCheckInfoNewParser parser = new PlayCheckInfoNewParser();
		try {
			parser.setUrl(url);
			return parser.getInfo();
		} catch (Exception e) {
			LogUtil.d("getPlayCheckInfo----->Exception");
			return null;
		}
	}

	private PlayCheckInfoNew getPlayCheckInfo(String mid, String sid, String mtype, String ispid, String mediumtype,
			String coderate) {
		String url = getPlayCheckInfoUrl(mid, sid, mtype, ispid, mediumtype, coderate);
		PlayCheckInfoNewParser parser = new PlayCheckInfoNewParser();
		try {
			parser.setUrl(url);
			return parser.getInfo();
		} catch (Exception e) {
			LogUtil.d("getPlayCheckInfo----->Exception");
			return null;
		}
	}

	/**
	 * Appends /query?reqinfo= to the auth server address, followed by a JSON object inside
	 * <req><data>. Each value goes between quotes as given, so a null argument appears as the text
	 * null; product is fixed at "1", and the full URL is logged.
	 */
	public String getPlayCheckInfoUrl(String mid, String fid, String sid, String mtype) {
		StringBuilder sBuilder = new StringBuilder(AuthManager.GetInstance().getAuthServer());
		sBuilder.append("/query?reqinfo=<req><data>{\"action\":\"query\"");
		sBuilder.append(",\"mid\":");
		sBuilder.append("\"");
		sBuilder.append(mid);
		sBuilder.append("\"");
		sBuilder.append(",\"sid\":");
		sBuilder.append("\"");
		sBuilder.append(sid);
		sBuilder.append("\"");
		sBuilder.append(",\"fid\":");
		sBuilder.append("\"");
		sBuilder.append(fid);
		sBuilder.append("\"");
		sBuilder.append(",\"mtype\":");
		sBuilder.append("\"");
		sBuilder.append(mtype);
		sBuilder.append("\"");
		sBuilder.append(",\"product\":\"1\"");
		sBuilder.append("}</data></req>");
		LogUtil.d("getPlayCheckInfo-->" + sBuilder.toString());
		return sBuilder.toString();
	}

	/**
	 * Same layout as the fid form, but sends ispid, mediumtype and coderate in place of fid.
	 */
	private String getPlayCheckInfoUrl(String mid, String sid, String mtype, String ispid, String mediumtype,
			String coderate) {
		StringBuilder sBuilder = new StringBuilder(AuthManager.GetInstance().getAuthServer());
		sBuilder.append("/query?reqinfo=<req><data>{\"action\":\"query\"");
		sBuilder.append(",\"mid\":");
		sBuilder.append("\"");
		sBuilder.append(mid);
		sBuilder.append("\"");
		sBuilder.append(",\"sid\":");
		sBuilder.append("\"");
		sBuilder.append(sid);
		sBuilder.append("\"");
		sBuilder.append(",\"ispid\":");
		sBuilder.append("\"");
		sBuilder.append(ispid);
		sBuilder.append("\"");
		sBuilder.append(",\"mediumtype\":");
		sBuilder.append("\"");
		sBuilder.append(mediumtype);
		sBuilder.append("\"");
		sBuilder.append(",\"coderate\":");
		sBuilder.append("\"");
		sBuilder.append(coderate);
		sBuilder.append("\"");
		sBuilder.append(",\"mtype\":");
		sBuilder.append("\"");
		sBuilder.append(mtype);
		sBuilder.append("\"");
		sBuilder.append(",\"product\":\"1\"");
		sBuilder.append("}</data></req>");
		LogUtil.d("getPlayCheckInfo-->" + sBuilder.toString());
		return sBuilder.toString();
	}

}
