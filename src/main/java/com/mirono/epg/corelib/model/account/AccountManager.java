/*
 * Builds account-service request addresses from the account base address in AuthManager's UrlList,
 * passes each one to a fresh parser through a shared load step, and returns that parser's result
 * or null. Every request follows the same path: getAccountUrl adds the action and timestamp, enc
 * encodes each value, and load makes the call and reports success. getMobilRechargeUrl builds an
 * address and then hands it to getShortLink, which runs a second load of its own.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.base.BaseParser;
import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.base.BaseManager;

import org.xmlpull.v1.XmlPullParser;

import java.net.URLEncoder;

/**
 * 账户接口：{account}&action=..&responseformat=xml&datetime=..，返回 <response> XML。
 * 产品、订购、消费和充值记录，影片/产品订单号，产品订购，手机扫码订购/充值的短链接。
 * 取不到地址列表或请求、解析出错时返回 null。
 */
public class AccountManager extends BaseManager {
	/**
	 * Created eagerly when the class loads, so GetInstance always returns this one object, and the
	 * private constructor stops other instances being made.
	 */
	private static AccountManager instance = new AccountManager();

	private AccountManager() {
	}

	public static AccountManager GetInstance() {
		return instance;
	}

	public GetOrderResult getFilmOrderNo(String mid, String sid, String fid, String pid, String mtype,
			String orderFrom, String payRole, String dataKey, String extend) {
		GetOrderResultParser parser = new GetOrderResultParser();
		// A null value becomes an empty parameter such as "&sid=", but extend is left out entirely
		// when it is null.
		String url = getAccountUrl("filmorderno") + "&mid=" + enc(mid) + "&sid=" + enc(sid) + "&fid=" + enc(fid)
				+ "&pid=" + enc(pid) + "&mtype=" + enc(mtype) + "&orderfrom=" + enc(orderFrom) + "&payrole="
				+ enc(payRole) + "&datakey=" + enc(dataKey) + (extend == null ? "" : "&extend=" + enc(extend));
		return load(url, parser) ? parser.getOrderResult() : null;
	}

	public GetOrderResult getProductOrderNo(String productNo, String orderType, String giveProductNo,
			String fromFlag, String orderFrom) {
		GetOrderResultParser parser = new GetOrderResultParser();
		String url = getAccountUrl("productorderno") + "&pid=" + enc(productNo) + "&ordertype=" + enc(orderType)
				+ "&givepid=" + enc(giveProductNo) + "&fromflag=" + enc(fromFlag) + "&orderfrom=" + enc(orderFrom);
		return load(url, parser) ? parser.getOrderResult() : null;
	}

	public ProductListInfo getUserProduct() {
		ProductParser parser = new ProductParser();
		return load(getAccountUrl("productlist"), parser) ? parser.getList() : null;
	}

	public OrderListInfo getOrderInfo() {
		OrderListInfoParser parser = new OrderListInfoParser();
		return load(getAccountUrl("orderlist"), parser) ? parser.getOrderListInfo() : null;
	}

	public ConsumeListInfo getConsumeInfo() {
		ConsumeListInfoParser parser = new ConsumeListInfoParser();
		return load(getAccountUrl("consumelist"), parser) ? parser.getConsumeListInfo() : null;
	}

	public RechargeListInfo getRechargeInfo() {
		RechargeListInfoParser parser = new RechargeListInfoParser();
		return load(getAccountUrl("rechargelist"), parser) ? parser.getRechargeListInfo() : null;
	}

	/** 手机扫码订购页地址（未缩短） */
	public String getMobileOrderUrl(String productNo, String totalPrice, String userName, String orderMsg) {
		String account = getAccountUrl("mobileorder");
		// No request is made here; only the address is built. The result is null when no account
		// base address is available.
		return account == null ? null : account + "&pid=" + enc(productNo) + "&price=" + enc(totalPrice)
				+ "&username=" + enc(userName) + "&ordermsg=" + enc(orderMsg);
	}

	/** 把长地址换成短链接（用于二维码） */
	public String getShortLink(String url) {
		if (url == null) {
			return null;
		}
		ShortLinkParser parser = new ShortLinkParser();
		// The short link is returned only when the response's status text is exactly "0"; any
		// other status, or none at all, gives null.
		return load(getAccountUrl("shortlink") + "&url=" + enc(url), parser) && "0".equals(parser.status)
				? parser.shortUrl : null;
	}

	/** 用账户余额订购产品 */
	public OrderResult order(Product product) {
		if (product == null) {
			return null;
		}
		OrderResultParser parser = new OrderResultParser();
		String url = getAccountUrl("order") + "&pid=" + enc(product.getPid()) + "&ptype=" + enc(product.getPtype())
				+ "&fee=" + enc(product.getFee());
		return load(url, parser) ? parser.getOrderInfo() : null;
	}

	/** 手机扫码充值页的短链接 */
	public String getMobilRechargeUrl(String amount) {
		String account = getAccountUrl("mobilerecharge");
		// The recharge address is not returned as built but is passed to getShortLink, whose
		// status check decides whether anything comes back.
		return account == null ? null : getShortLink(account + "&amount=" + enc(amount));
	}

	private String getAccountUrl(String action) {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null || urlList.getAccount() == null) {
			return null;
		}
		// With an account base of A and the action "orderlist", the result is
		// "A&action=orderlist&responseformat=xml&datetime=" followed by DateUtil.getDateTime().
		return urlList.getAccount() + "&action=" + action + "&responseformat=xml&datetime=" + DateUtil.getDateTime();
	}

	private boolean load(String url, BaseParser parser) {
		// A null address means no base address was found; in that case this returns false without
		// touching the parser.
		if (url == null) {
			return false;
		}
		LogUtil.d("AccountManager--->" + url);
		try {
			// Success means only that setUrl returned without throwing. Any exception is logged
			// and becomes false, which every caller turns into a null result.
			parser.setUrl(url);
			return true;
		} catch (Exception e) {
			LogUtil.d("AccountManager--->Exception--->" + e);
			return false;
		}
	}

	private static String enc(String value) {
		try {
			// Null becomes "", and a value such as "a b&c" becomes "a+b%26c", so it cannot split
			// the query. An encoding failure also gives "".
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Reads the status and shorturl elements into package-visible fields, which getShortLink reads
	 * after load has succeeded.
	 */
	private static class ShortLinkParser extends BaseParser {
		String status;
		String shortUrl;

		@Override
		public void parse(XmlPullParser parser) throws Exception {
			// Walks every parse event to the end of the document. If a tag appears twice, the
			// later text overwrites the earlier one.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "status".equals(parser.getName())) {
					status = parser.nextText();
				} else if (type == XmlPullParser.START_TAG && "shorturl".equals(parser.getName())) {
					shortUrl = parser.nextText();
				}
			}
		}
	}
}
