/*
 * Extends the standard OEM base with SkyAuth as its auth, a fixed order source, and a user reset
 * over HTTP. resetUser builds a signed token from the current user's uid, oemid and hid. It then
 * asks the auth service to reset that user, retrying until it succeeds or the attempt limit is
 * reached.
 */
package com.vo.sdk.skyworth;

import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.utils.LogUtil;
import com.skyworth.framework.skysdk.util.Base64;
import com.vo.sdk.standard.BaseStandard;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.GetOrderResultParser;
import com.mirono.epg.corelib.model.account4changhong.EncryptUtil;
import com.mirono.epg.corelib.model.account4changhong.SHA1Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Skyworth extends BaseStandard {
	/**
	 * Returned by getOrderFrom as this class's order source.
	 */
	private static final String ORDER_FROM = "17";

	@Override
	public IAuth getAuth() {
		return new SkyAuth();
	}

	@Override
	public boolean resetUser() {
		// The token is uid$oemid$hid$ plus the SHA-1 hex of the three values joined; it is
		// DES-encrypted, Base64-encoded, then URL-encoded for the query string.
		String sha1 = SHA1Util.hex_sha1(getUser().getUid() + getUser().getOemid() + getUser().getHid());
		String source = getUser().getUid() + "$" + getUser().getOemid() + "$" + getUser().getHid() + "$" + sha1;
		String result = Base64.encodeToString(EncryptUtil.desEncrypt(source.getBytes(),
				"PLACEHOLDER_DES_KEY_0000"));
		String encodeResult = "";
		try {
			encodeResult = URLEncoder.encode(result, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// up to 30 attempts
		for (int i = 0; i < 30; i++) {
			// Built inside the loop so each attempt carries a fresh millisecond datetime.
			String url = "http://auth.vendor.example/Service.do?action=userreset&" + "oemid=" + getUser().getOemid() + "&uid=" + getUser().getUid()
					+ "&hid=" + getUser().getHid() + "&ip=1.1.1.1&auth=" + encodeResult
					+ "&datetime=" + System.currentTimeMillis() + "&version=1.0";
			GetOrderResultParser resultParser = new GetOrderResultParser();
			try {
				resultParser.setUrl(url);
				GetOrderResult orderresult = resultParser.getOrderResult();
				if (null != orderresult) {
					// Success is only a non-null result with status "0"; attempts follow one
					// another with no delay, and an exception just moves on to the next.
					if ("0".equals(orderresult.getStatus())) {
						return true;
					}
				}
			} catch (Exception e) {
				LogUtil.d("Skyworth-->resetUser----->Exception");
			}
		}
		return false;
	}

	@Override
	public String getOrderFrom() {
		return ORDER_FROM;
	}
}
