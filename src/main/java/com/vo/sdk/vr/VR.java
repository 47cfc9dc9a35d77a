/*
 * Supplies the VR build's play-URL lookup, authenticator and order-from code to BaseStandard, and
 * initializes the shared managers at app start. getPlayUrl walks detail, content and play info,
 * each fetched by inherited helpers, and stops at the first failed status check.
 */
package com.vo.sdk.vr;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.belsalio.sdk.core.VAdSDK;
import com.mirono.statistics.report.ReportManager;
import com.vo.sdk.standard.BaseStandard;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.xml.XMLHelper;

public class VR extends BaseStandard {
	private static final String ORDER_FROM = "32";

	@Override
	public String getPlayUrl(String fid, String filmIndex) {
		Detail mDetail = getDetailFromMid(fid);
		// A detail counts only with status "1" and a non-empty content count, the content needs
		// status "1" and the play info status "0"; any other value returns null.
		if (mDetail == null || !"1".equals(mDetail.getStatus())
				|| TextUtils.isEmpty(mDetail.getContentCount())) {
			return null;
		}
		Content mContent = getContent(mDetail, filmIndex);
		if (mContent == null || !"1".equals(mContent.getStatus())) {
			return null;
		}
		PlayInfo mPlayInfo = getPlayInfo(fid, mContent.getFid(), filmIndex,
				mDetail.getMType());
		if (mPlayInfo == null || !"0".equals(mPlayInfo.getStatus())) {
			return null;
		}
		// The overloaded getPlayUrl builds the result from the content id and download URL plus
		// the current product's pid and ptype.
		String mUrl = getPlayUrl(fid, filmIndex, mContent.getFid(),
				mPlayInfo.getCurrentProduct().getPid(), mPlayInfo
						.getCurrentProduct().getPtype(), mContent.getDownUrl());
		return mUrl;
	}

	@Override
	public IAuth getAuth() {
		// Each call returns a new VRAuth, so initApp hands AuthManager its own instance.
		IAuth mAuth = new VRAuth();
		return mAuth;
	}

	@Override
	public void initApp(Context context) {
		// Auth is initialized before the proxy, local, report and ad managers, and initLevel runs
		// last.
		XMLHelper.setCheckTime(10);
		AuthManager.GetInstance().init(getAuth(), context, true);
		ProxyManager.GetInstance().init(getProxy(), context);
		LocalManager.GetInstance().init(context);
		// 上报模块与广告SDK初始化：doInit 注册广告、取启动广告并上报终端信息
		ReportManager.getInstance().init(context);
		VAdSDK.getInstance().init(context);
		initLevel();
	}

	@Override
	public String getOrderFrom() {
		return ORDER_FROM;
	}
}
