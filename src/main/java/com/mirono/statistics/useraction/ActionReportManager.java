/*
 * Builds the query URL for an EPG user-action report from a base URL, the report identity fields
 * and the app's package name, served through one eagerly created shared instance.
 */
package com.mirono.statistics.useraction;

import android.content.Context;
import android.text.TextUtils;

import com.mirono.statistics.report.ReportBaseInfo;
import com.mirono.statistics.terminalinfo.GetContentUtil;

/**
 * 日志报送-用户日志
 * 
 */
public class ActionReportManager {

	private ActionReportManager() {
	}

	private static ActionReportManager manager = new ActionReportManager();

	public static ActionReportManager getInstance() {
		return manager;
	}

	public String getActionUrl(Context context,ReportBaseInfo reportBaseInfo,
			String baseUrl) {
		StringBuffer sb = new StringBuffer();
		sb.append(baseUrl.trim() + "?");
		sb.append("action=EpgReport");
		sb.append("&version=3.3");
		// With a null reportBaseInfo the identity parameters are left out entirely; when it is
		// present, oemid, hid, uid and appversion must be non-null because each is trimmed.
		if (reportBaseInfo != null) {
			sb.append("&oemid=" + reportBaseInfo.getOemid().trim());
			sb.append("&hid=" + reportBaseInfo.getHid().trim());
			sb.append("&uid=" + reportBaseInfo.getUid().trim());
			// A null or empty appId is sent as appid=-1.
			if (TextUtils.isEmpty(reportBaseInfo.getAppId())) {
				sb.append("&appid=-1");
			} else {
				sb.append("&appid=" + reportBaseInfo.getAppId().trim());
			}
			sb.append("&appversion=" + reportBaseInfo.getAppversion().trim());
		}
		sb.append("&packagename=" + GetContentUtil.getPackageName(context));
		// Current epoch milliseconds, so two URLs built at different moments differ.
		sb.append("&stamp=" + System.currentTimeMillis());
		return sb.toString();
	}
}
