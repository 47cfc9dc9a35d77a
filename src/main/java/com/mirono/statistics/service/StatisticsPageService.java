package com.mirono.statistics.service;

import com.mirono.statistics.bean.HeaderBean;
import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.statistics.util.StringPrint;
import com.mirono.statistics.util.StringUtil;

import java.io.IOException;

/**   
 * 
 * 描述： 页面系列统计服务逻辑       
 */
public class StatisticsPageService {
	// 实体实例
	private static StatisticsPageService instance = null;
	// 页面系列信息
	private HeaderBean headerBean = null;

	/**
	 * This static field is shared by every caller. It starts at 0, and setMessageID runs before
	 * each read, so the first message sent carries id 1.
	 */
	public static int messageID = 0;
	
	// 上报URL
	private String url1 = null;

	// 私有构造
	private StatisticsPageService(){
		
	}

	// 单例模式
	public static StatisticsPageService getInstance() {
		if (instance == null) {
			instance = new StatisticsPageService();
		}
		return instance;
	}
	
	/**
	 * Builds the fixed part of the report URL once. For example, base "B" with oemid "1" and hid
	 * "h" and the other values blank gives B?oemid=1&hid=h&version=2.7&action=EpgReport. The
	 * maxMsgCount parameter is not read here.
	 */
	public void initBasicData(String hid, String oemid, String uid, 
			String appId, String appVersion, String packageName, String url,int maxMsgCount) {

		headerBean = new HeaderBean();
		headerBean.setHid(hid);
		headerBean.setOemid(oemid);
		headerBean.setUid(uid);
		headerBean.setAppId(appId);
		headerBean.setAppVersion(appVersion);
		headerBean.setPackageName(packageName);
		// Version 2.7 is set both in the header and in the query string below.
		headerBean.setVersion("2.7");
		
		
		this.url1 = url;
		StringBuffer params = new StringBuffer();
		
		// Null or blank values are left out of the query, and the others are added trimmed.
		if(oemid != null && !"".equals(oemid.trim())){
			params.append("&oemid=" + oemid.trim());
		}
		if(hid != null && !"".equals(hid.trim())){
			params.append("&hid=" + hid.trim());
		}
		
		if(uid != null && !"".equals(uid.trim())){
			params.append("&uid=" + uid.trim());
		}
		
		if(packageName != null && !"".equals(packageName.trim())){
			params.append("&packagename=" + packageName.trim());
		}
		
		if(appVersion != null && !"".equals(appVersion.trim())){
			params.append("&appversion=" + appVersion.trim());
		}
		
		if(appId != null && !"".equals(appId.trim())){
			params.append("&appid="+appId.trim());
		}
		
		params.append("&version=2.7");
		
		this.url1 = this.url1 + "?" + params.substring(1);
		// action=EpgReport goes last. sendMessage later appends &stamp, so url1 must already hold
		// a query string.
		this.url1 = url1 + "&action=EpgReport";
		
		StringPrint.print("页面统计接口url地址  初始化成功==" + this.url1);
	}
	
	/**
	 * 页面统计上报方法，消息ID自动递增，在新线程中发送
	 * 
	 * @param epgid epgid
	 * @param pagetype pagetype
	 * @param moduletype moduletype
	 * @param focustype focustype
	 * @param focusid focusid
	 * @param pagenum pagenum
	 * @param action action
	 * @param input input
	 * @param input2 input2
	 * @param midlist midlist
	 * @param position position
	 * @param did did
	 */
	public void sendMessage(String epgid,String pagetype,String moduletype
			,String focustype,String focusid,String pagenum,String action,String input,
			String input2,String midlist,String position,String did) {
		// The id is incremented before it is read, so ids start at 1 and rise by one per call.
		setMessageID();
		String messageID = getMessageID() + "";
		// Each call gets the current time in milliseconds, so every request URL differs.
		final String stamp = getStamp();
		
		final String url = this.url1 + "&stamp=" + stamp;
		
		// lastid is always sent empty.
		final String json = initJson(epgid, messageID, "", pagetype, moduletype, 
				focustype, focusid, pagenum, action, input, input2, midlist, position, did);
		
		// The URL and JSON are fixed on the caller's thread, and the new thread only sends them.
		new Thread(){

			@Override
			public void run() {
				sendMessageJson(url,json);
			}
			
			
		}.start();
		
	}
	
	/**
	 * 初始化json数据 
	 * @param epgid
	 * @param id
	 * @param lastid
	 * @param pagetype
	 * @param moduletype
	 * @param focustype
	 * @param focusid
	 * @param pagenum
	 * @param action
	 * @param input
	 * @param input2
	 * @param midlist
	 * @param position
	 * @param did
	 * @return
	 */
    private String  initJson(String epgid,String id,String lastid,String pagetype,String moduletype
			,String focustype,String focusid,String pagenum,String action,String input,
			String input2,String midlist,String position,String did){
		//数据校正  
		if(!StringUtil.isNull(epgid)){
			epgid = "";
		}
		if(!StringUtil.isNull(id)){
			id = "";
		}
		if(!StringUtil.isNull(lastid)){
			lastid = "";
		}
		if(!StringUtil.isNull(pagetype)){
			pagetype = "";
		}
		if(!StringUtil.isNull(moduletype)){
			moduletype = "";
		}
		if(!StringUtil.isNull(focustype)){
			focustype = "";
		}
		if(!StringUtil.isNull(focusid)){
			focusid = "";
		}
		if(!StringUtil.isNull(pagenum)){
			pagenum = "";
		}
		if(!StringUtil.isNull(action)){
			action = "";
		}
		if(!StringUtil.isNull(input)){
			input = "";
		}
		if(!StringUtil.isNull(input2)){
			input2 = "";
		}
		if(!StringUtil.isNull(midlist)){
			midlist = "";
		}
		if(!StringUtil.isNull(position)){
			position = "";
		}
		if(!StringUtil.isNull(did)){
			did = "";
		}
		
		// The JSON is assembled by hand. Every value goes through escapeJson, and no other
		// character is escaped.
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append("\"type\": \"PageBrowsing\",");
		buffer.append("\"name\": \"epg\",");
		buffer.append("\"epg\": {");
		buffer.append("\"epgid\": \"" + escapeJson(epgid) + "\",");
		buffer.append("\"id\": \"" + escapeJson(id) + "\",");
		buffer.append("\"lastid\": \"" + escapeJson(lastid) + "\",");
		buffer.append("\"pagetype\": \"" + escapeJson(pagetype) + "\",");
		buffer.append("\"moduletype\": \"" + escapeJson(moduletype) + "\",");
		buffer.append("\"focustype\": \"" + escapeJson(focustype) + "\",");
		buffer.append("\"focusid\": \"" + escapeJson(focusid) + "\",");
		buffer.append("\"pagenum\": \"" + escapeJson(pagenum) + "\",");
		buffer.append("\"action\": \"" + escapeJson(action) + "\",");
		buffer.append("\"input\": \"" + escapeJson(input) + "\",");
		buffer.append("\"input2\": \"" + escapeJson(input2) + "\",");
		buffer.append("\"midlist\": \"" + escapeJson(midlist) + "\",");
		buffer.append("\"position\": \"" + escapeJson(position) + "\",");
		buffer.append("\"did\": \"" + escapeJson(did) + "\"");
		buffer.append("}");
		buffer.append("}");
		
		StringPrint.print("初始化json为 " + buffer.toString());
		
		String json = buffer.toString();
		
		return json;
	}

	/**
	 * 转义json字符串中的反斜杠和双引号，null原样返回
	 */
	private static String escapeJson(String value){
		// Null is passed through. Concatenated into the JSON, it appears as the text null inside
		// the quotes.
		if(value == null){
			return null;
		}
		// Backslashes are doubled before quotes are escaped. Otherwise the backslash added for a
		// quote would be doubled too. For example, a"b\c becomes a\"b\\c.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	/**
	 * 获取时间戳
	 * @return
	 */
	private String getStamp(){
		String timestamp = null;
		try {
			// The stamp is the millisecond count as decimal text.
			timestamp = System.currentTimeMillis() + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timestamp;
	}
	
	/**
	 * 向服务器端发送数据
	 * 
	 * @param requestUrl 服务器地址
	 * @param requestJson  json数据
	 */
	private void sendMessageJson(String requestUrl,String requestJson) {
		try {
			PageMessageParse ppp = new PageMessageParse();
			StringPrint.print("访问地址=" + requestUrl);
			StringPrint.print("访问参数=" + requestJson);
			// Errors are only printed, and the message is not retried.
			String result  = ppp.parseNokeep(requestUrl, requestJson);
			StringPrint.print("结果==" + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 点击行为上报
	 * 
	 * @param epgId 标签ID
	 * @param pageType 页面类型
	 * @param moduleType 内容模块name
	 * @param focusId
	 *            位置编号
	 * @param focusType 类型
	 * @param action 点击行为
	 */
	public void transferActionMessage(String epgId,String pageType,String moduleType,String focusId,
			String focusType,String action){
		// sendMessage takes focustype before focusid, so these two arguments are swapped from this
		// method's parameter order.
		sendMessage(epgId, pageType, moduleType, focusType, focusId, "", action,
				"", "", "", "", "");
	}

	
	/**
	 *点击播放统计上报
	 * 
	 * @param epgId 标签ID
	 * @param pageType pageType
	 * @param moduleType 模块Type
	 * @param focusId
	 *            位置编号
	 * @param pageNum pageNum
	 * @param midList midList
	 */
	public void transferActionContentMessage(String epgId,String pageType,String moduleType,String focusId,String pageNum,
			String midList){
		// Content clicks are always sent with focustype "content" and action "enter".
		sendMessage(epgId, pageType, moduleType, "content", focusId, pageNum, "enter", "", "",
				midList, "", "");
	}
	
	/**
	 * 搜索点击记录
	 * @param epgId epgId
	 * @param pageType pageType
	 * @param moduleType moduletype
	 * @param focusId focusid
	 * @param pageNum pagenum
	 * @param text 键值内容
	 */
	public void transferSearchMessage(String epgId,String pageType,String moduleType,String focusId,String pageNum,
			String text){
		// The search text is sent as both input and input2. pagenum is sent empty.
		sendMessage(epgId, pageType, moduleType, "content", focusId, "", "enter", text, text,
				"", "", "");
	}
	
	/**
	 *魔方点击行为记录
	 * 
	 * @param epgId 标签ID
	 * @param moduleType 模块Type
	 * @param focusId
	 *            位置编号
	 * @param focusType 类型
	 * @param action 点击行为
	 */
	public void transferMagictvActionMessage(String epgId,String moduleType,String focusId,String focusType,
			String action){
		// pagetype is always "magictv" for these clicks.
		sendMessage(epgId, "magictv", moduleType, focusType, focusId, "", action,
				"", "", "", "", "");
	}

    public static int getMessageID()
    {
        return messageID;
    }

    public static void setMessageID()
    {
        messageID    ++;
    }
}
