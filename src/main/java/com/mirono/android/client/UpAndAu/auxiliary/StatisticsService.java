/*
 * Sends client upgrade events and client behavior records to a report URL and returns the server's
 * parsed reply. The four event methods each build one ReportInfo through initData, wrap it in a
 * single-element list and pass it to reportUpgradeInfo, ignoring the result. Both report methods
 * serialize the list through MironoData, POST it with HttpUtil, parse the response stream through
 * MironoData and close the stream in a finally block. The shared instance keeps the Context from
 * its first creation and uses it only for the network-connectivity check.
 */
package com.mirono.android.client.UpAndAu.auxiliary;

import android.content.Context;
import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.ReportInfo;
import com.mirono.android.client.UpAndAu.model.parser.MironoData;
import com.mirono.android.client.UpAndAu.util.HttpUtil;
import com.mirono.android.client.UpAndAu.util.NetUtil;
import com.mirono.android.client.UpAndAu.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// 客户端升级上报服务类
public class StatisticsService {
	/**
	 * Created on the first getInstance call; later calls return this same object and ignore the
	 * Context they pass.
	 */
	private static StatisticsService instance;
	private Context context;

	private StatisticsService(Context context) {
		this.context = context;
	}

	public static StatisticsService getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsService(context);
		}
		return instance;
	}

	/**
	 * Copies the identifying fields straight into a new ReportInfo; body strings must be non-null
	 * because trim is called on each, and the wrappers here pass literal empty strings when there
	 * is no body.
	 */
	private ReportInfo initData(String appId, String appName,
			String appVersion, String bodyName, String bodyCode,
			String bodyTag, String bodyValue, String hid, String newAppVersion,
			String oemid, String packageName, String resultCode, String type,
			String uid, String value) {

		ReportInfo reportInfo = new ReportInfo();
		reportInfo.setAppId(appId);
		reportInfo.setAppName(appName);
		reportInfo.setAppVersion(appVersion);
		// Body content is generated only when all four body strings are non-blank, so a
		// downloadFaileReport call with bodyTag "x" and bodyValue "  " fails this check and sends
		// an empty body.
		if (bodyName.trim().length() > 0 && bodyCode.trim().length() > 0
				&& bodyTag.trim().length() > 0 && bodyValue.trim().length() > 0) {
			reportInfo.setBodyContent(MironoData.getInstance()
					.generateBodyContentInfo(bodyName, bodyCode, bodyTag,
							bodyValue));
		} else {
			reportInfo.setBodyContent("");
		}

		reportInfo.setHid(hid);
		reportInfo.setNewAppVersion(newAppVersion);
		reportInfo.setOemid(oemid);
		reportInfo.setPackageName(packageName);
		reportInfo.setResultCode(resultCode);
		reportInfo.setType(type);
		reportInfo.setUid(uid);
		reportInfo.setValue(value);
		return reportInfo;
	}

	/**
	 * 升级包开始下载
	 * 
	 * @param updateReportSubmitUrl
	 */
	public void startDownloadReport(String appId, String appName,
			String appVersion, String hid, String oemid, String packageName,
			String uid, String updateReportSubmitUrl) {
		// Every upgrade event uses type "updateDownload" and the stages differ only in the value
		// string, here "startDownload"; newAppVersion and resultCode stay empty.
		ReportInfo reportInfo = initData(appId, appName, appVersion, "", "", "",
				"", hid, "", oemid, packageName, "", "updateDownload", uid,
				"startDownload");
		List<ReportInfo> reportList = new ArrayList<ReportInfo>();
		reportList.add(reportInfo);
		reportUpgradeInfo(reportList, updateReportSubmitUrl);
	}

	/**
	 * 下载成功
	 * 
	 * @param updateReportSubmitUrl
	 */
	public void downloadSuccessReport(String appId, String appName,
			String appVersion, String hid, String oemid, String packageName,
			String uid, String updateReportSubmitUrl) {
		ReportInfo reportInfo = initData(appId, appName, appVersion, "", "", "",
				"", hid, "", oemid, packageName, "", "updateDownload", uid,
				"downloadSuccess");
		List<ReportInfo> reportList = new ArrayList<ReportInfo>();
		reportList.add(reportInfo);
		reportUpgradeInfo(reportList, updateReportSubmitUrl);
	}

	/**
	 * 下载失败
	 * 
	 * @param updateReportSubmitUrl
	 */
	public void downloadFaileReport(String appId, String appName,
			String appVersion, String bodyTag, String bodyValue, String hid,
			String oemid, String packageName, String uid,
			String updateReportSubmitUrl) {
		// Only the failure report carries a body, built from the fixed name and code strings plus
		// the caller's tag and value.
		ReportInfo reportInfo = initData(appId, appName, appVersion,
				"DownloadFailInfo", "erroCode", bodyTag, bodyValue, hid, "",
				oemid, packageName, "", "updateDownload", uid, "downloadFaile");
		List<ReportInfo> reportList = new ArrayList<ReportInfo>();
		reportList.add(reportInfo);
		reportUpgradeInfo(reportList, updateReportSubmitUrl);
	}

	/**
	 * 安装成功上报
	 * 
	 * @param updateReportSubmitUrl
	 */
	public void updateInstalledReport(String appId, String appName,
			String appVersion, String hid, String oemid, String packageName,
			String uid, String updateReportSubmitUrl) {
		ReportInfo reportInfo = initData(appId, appName, appVersion, "", "", "",
				"", hid, "", oemid, packageName, "", "updateDownload", uid,
				"updateInstalled");
		List<ReportInfo> reportList = new ArrayList<ReportInfo>();
		reportList.add(reportInfo);
		reportUpgradeInfo(reportList, updateReportSubmitUrl);
	}

	/**
	 * 上报方法
	 * 
	 * @param list
	 * @param reportUrl
	 **/
	public DataResult reportUpgradeInfo(List<ReportInfo> list, String reportUrl) {
		// A report URL that StringUtil.isNotNull rejects returns null before any other work.
		if (!StringUtil.isNotNull(reportUrl)) {
			return null;
		}
		DataResult dataResult = null;
		// A null or empty list or a missing network connection also leaves the result null without
		// sending anything.
		if (list != null && list.size() > 0
				&& StringUtil.isNotNull(reportUrl)
				&& NetUtil.isNetworkConnected(context)) {
			InputStream reportResultStream = null;
			HttpUtil httpUtil = new HttpUtil();
			try {
				// The whole list is serialized into one request body, so several events go out in
				// a single POST.
				String params = MironoData.getInstance()
						.generateUpgradeReportInfo(list);
				reportResultStream = httpUtil.doPost(reportUrl, params, -1, -1,
						null);
				dataResult = MironoData.getInstance().ParseDataResult(
						reportResultStream);
			} finally {
				// Runs even when serialization, posting or parsing throws, so the response stream
				// is released; such an exception still propagates to the caller.
				httpUtil.closeInputStream(reportResultStream);
			}
		}

		return dataResult;
	}

	/**
	 * 客户端行为上报
	 * 
	 * @param list
	 * @param map
	 * @param reportUrl
	 */
	public DataResult reportClientHehaviorInfo(List<ReportInfo> list,
			Map<String, String> map, String reportUrl) {
		// Same gate as reportUpgradeInfo; the map goes to MironoData together with the list when
		// the request body is built.
		if (!StringUtil.isNotNull(reportUrl))
			return null;
		DataResult dataResult = null;
		if (list != null && list.size() > 0
				&& NetUtil.isNetworkConnected(context)) {
			InputStream is = null;
			HttpUtil httpUtil  = new HttpUtil();
			try {
				is = httpUtil.doPost(reportUrl, MironoData.getInstance()
						.generateClientHehaviorInfo(list, map), -1, -1, null);
				dataResult = MironoData.getInstance().ParseDataResult(is);
				XmlPullParser pullParser = Xml.newPullParser();
				pullParser.setInput(is, "utf-8");
			} catch (XmlPullParserException e) {
				// The exception is only printed, and the method then returns whatever result had
				// already been parsed, or null.
				e.printStackTrace();
			} finally {
				httpUtil.closeInputStream(is);
			}
		}

		return dataResult;
	}
}
