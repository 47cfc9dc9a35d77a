/*
 * Builds a report address once, then sends app-install results to it as an XML body on background
 * threads. The singleton keeps the address in url1. initBasicData sets url1, so it has to be
 * called before transferAppinstallMessage. Each transfer builds the XML with initXML on the
 * caller's thread, then starts a thread that passes url1 and the XML to
 * PageMessageParse.parseNokeep and logs the reply.
 */
package com.mirono.statistics.service;

import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.statistics.util.StringPrint;

import java.io.IOException;

/**
 * 应用安装结果上报服务
 * 先通过 initBasicData 拼接上报地址，再通过 transferAppinstallMessage 在新线程中发送安装信息
 */
public class StatisticsAppinstallReportService {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static StatisticsAppinstallReportService instance;
	/**
	 * Holds the base address plus its query string, and is read by every sending thread.
	 */
	private String url1 = null;
	private StatisticsAppinstallReportService() {

	}

	/**
	 *
	 * @return StatisticsAppinstallReportService
	 */
	public static StatisticsAppinstallReportService getInstance() {
		if (instance == null) {
			instance = new StatisticsAppinstallReportService();
		}
		return instance;
	}

	/**
	 *
	 * @param channel  //渠道号 (oemid)
	 * @param uid //uid
	 * @param uuid //appid
	 * @param versionCode //appversion
	 * @param hostpackagename //包名
	 * @param mac //MAC地址
	 * @param versionCodeValue //versioncode
	 * @param system //system
	 * @param chip //chip
	 * @param product //product
	 * @param strUrl //url
	 */
	public void initBasicData(String channel , String uid ,
								String uuid, String versionCode,String hostpackagename,
							  String mac ,String versionCodeValue,String system,String chip ,String product,String strUrl) {
		// Starting from strUrl again on each call keeps query parameters from piling up across
		// repeated calls.
		url1 = strUrl ;
		StringBuffer strBuffUrl = new StringBuffer();
		if(channel != null && !"".equals(channel.trim()))
		{
			strBuffUrl.append("&oemid=" + channel.trim());
		}
		if(uid != null && !"".equals(uid.trim()))
		{
			strBuffUrl.append("&uid="+uid.trim());
		}
		if(hostpackagename != null && !"".equals(hostpackagename.trim()))
		{
			strBuffUrl.append("&packagename="+hostpackagename.trim());
		}
		if(versionCode != null && !"".equals(versionCode.trim()))
		{
			strBuffUrl.append("&appversion="+versionCode.trim());
		}
		if(uuid != null && !"".equals(uuid.trim()))
		{
			strBuffUrl.append("&appid="+uuid.trim());
		}
		if(mac != null && !"".equals(mac.trim()))
		{
			strBuffUrl.append("&mac="+mac.trim());
		}
		if(versionCodeValue != null && !"".equals(versionCodeValue.trim()))
		{
			strBuffUrl.append("&versioncode="+versionCodeValue.trim());
		}
		if(system != null && !"".equals(system.trim()))
		{
			strBuffUrl.append("&system="+system.trim());
		}
		if(chip != null && !"".equals(chip.trim()))
		{
			strBuffUrl.append("&chip="+chip.trim());
		}
		if(product != null && !"".equals(product.trim()))
		{
			strBuffUrl.append("&product="+product.trim());
		}
		// Because this is always appended, the buffer is never empty, and substring(1) always has
		// a leading '&' to drop.
		strBuffUrl.append("&version=2.7");
		url1 += ("?" + strBuffUrl.substring(1) + "&action=appinstallReport");
		StringPrint.print("创建会话接口 url 初始化=="+url1);
	}

	public void transferAppinstallMessage(
									int infotype, String appinstall_package,
									String appinstall_version,int time,int result) {
		// The XML is built before the thread starts, and it is final so the anonymous thread can
		// capture it.
		final String strXML = initXML(infotype, appinstall_package, appinstall_version, time, result);
		new Thread(){
			public void run() {
				// url1 is read when the thread runs, not when transfer was called, so a later
				// initBasicData call made before then changes where this report goes.
				sendPlayerCreateSession(url1, strXML);
			}
		}.start();
	}

	/**
	 * 发送 HTTP 申请后台创建应用会话
	 */
	private void sendPlayerCreateSession(String strUri,String strXML)
	{
		try {
			PageMessageParse pageMessageParse=new PageMessageParse();
			StringPrint.print("访问地址="+strUri);
			StringPrint.print("访问参数="+strXML);
			// The reply is only logged and is not returned to any caller.
			String result=pageMessageParse.parseNokeep(strUri, strXML);
			StringPrint.print("结果=="+result);
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  根据 参数创建 POST方式发送的 xml 字符串
	 * */
	private String initXML(
			int infotype,String appinstall_package,
			String appinstall_version,int time,int result) {
		StringPrint.print("大视野参数xml创建 被调用");
		StringBuffer strBuff = new StringBuffer();
		// Wraps one appinstall Message whose info element carries the five arguments as
		// attributes, with the int values written in decimal.
		strBuff.append("<?xml version='1.0' encoding='utf-8' standalone='no'?>")
			.append("<MessageArray count=\"1\" >")
				.append("<Header ")
				.append("/>")
				.append("<Array>")
					.append("<Message type=\"appinstall\"   >")
					.append("<Body>")
					.append("CDATA[")
						.append("<info infotype=\""+infotype+"\" " +
								"appinstall_package= \""+appinstall_package+"\" " +
								"appinstall_version=\""+appinstall_version+"\" " +
								"time=\""+time+"\" " +
								"result =\""+result+"\"" +
								"/>")
						.append("]")
					.append("</Body>")
				.append("</Message>")
				.append("</Array>")
			.append("</MessageArray>");

		return strBuff.toString();
	}
}
