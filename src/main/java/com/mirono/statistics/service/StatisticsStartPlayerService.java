/*
 * Collects start-player events (action, fid, duration, session id) and sends them in batches as
 * XML to a configured URL. Callers get the shared instance, call initBasicData to set the header,
 * the URL and the batch size, and then report each event with transferPlayerMessage. That method
 * is synchronized on the instance. Each call adds the event, and once maxMsgCount entries are
 * pending it hands a copied batch to a new thread for sending. The sending thread takes the same
 * instance lock when it clears tempMessageList afterwards.
 */
package com.mirono.statistics.service;

import com.mirono.statistics.bean.HeaderBean;
import com.mirono.statistics.bean.PlayerMessageArrayBean;
import com.mirono.statistics.bean.PlayerMessageBean;
import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.statistics.util.StringPrint;
import com.mirono.statistics.util.StringXMLUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StatisticsStartPlayerService {
	private static StatisticsStartPlayerService instance;
	private HeaderBean headerBean = null;
	//数量
	private int maxMsgCount;
	//url
	private String url = null;
	//临时列表
	private List<PlayerMessageBean> tempMessageList;
	//数据bean
	private List<PlayerMessageBean> playerMessageBeanList;

	private StatisticsStartPlayerService() {
		headerBean = null;
		// Starts at 1 so each event is sent on its own until initBasicData supplies a positive
		// size.
		maxMsgCount = 1;
		playerMessageBeanList = new ArrayList<PlayerMessageBean>();
		tempMessageList = new ArrayList<PlayerMessageBean>();
		url = null;
	}

	public static StatisticsStartPlayerService getInstance() {
		if (instance == null) {
			instance = new StatisticsStartPlayerService();
		}
		return instance;
	}

	public void initBasicData(String hid, String oemid, String uid, String appId,
			String appVersion, String packageName,String url,int maxMsgCount) {
		headerBean = new HeaderBean();
		headerBean.setHid(hid);
		headerBean.setOemid(oemid);
		headerBean.setUid(uid);
		headerBean.setAppId(appId);
		headerBean.setAppVersion(appVersion);
		headerBean.setPackageName(packageName);
		// A size of zero or below leaves the current batch size unchanged.
		if(maxMsgCount>0){
			this.maxMsgCount = maxMsgCount;
		}
		this.url = url;
	}

	/**
	 * Holding the instance lock keeps the add, the size check and the hand-off to tempMessageList
	 * from interleaving between callers.
	 */
	public synchronized void transferPlayerMessage(String action,String fid,String duration,String sessionid) {
		PlayerMessageBean bean = new PlayerMessageBean();
		bean.setAction(action);
		bean.setFid(fid);
		bean.setSessionid(sessionid);
		bean.setDuration(duration);
		playerMessageBeanList.add(bean);		
		// For example, with maxMsgCount 5 the fifth call sends five events and leaves the pending
		// list empty.
		if(playerMessageBeanList.size() >= maxMsgCount){
			tempMessageList.addAll(playerMessageBeanList);
			playerMessageBeanList.clear();
			reportMessages();
		}
	}
	
	private void reportMessages(){
		// The snapshot is taken while the caller still holds the lock, so the thread sends a list
		// no one else changes.
		List<PlayerMessageBean> batch = new ArrayList<PlayerMessageBean>(tempMessageList);
		tempMessageList.clear();
		final PlayerMessageArrayBean playerMessageArrayBean = initStatisticsData(batch, headerBean);
		new Thread(){
			public void run(){
				sendMessage(playerMessageArrayBean);
			}
		}.start();	
	}
	
	private String initXMLData(PlayerMessageArrayBean playerMessageArrayBean) {
		// Builds the start-player XML format and returns null for a null bean.
		return playerMessageArrayBean != null ? StringXMLUtil
				.createStartPlayerXml(playerMessageArrayBean) : null;
	}
	
	private void sendMessage(PlayerMessageArrayBean playerMessageArrayBean){
		PageMessageParse parse = new PageMessageParse();
		try {
			String xml = initXMLData(playerMessageArrayBean);		
			// Errors are printed and swallowed, so the batch is lost rather than sent again.
			StringPrint.print("结果=="+parse.parse(url, xml));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Locks on this to match the lock that transferPlayerMessage uses.
			synchronized (this) {
				tempMessageList.clear();
			}
		}
	}
	
	public PlayerMessageArrayBean initStatisticsData(List<PlayerMessageBean> beans, HeaderBean hbean){
		PlayerMessageArrayBean playerMessageArrayBean = new PlayerMessageArrayBean();
		playerMessageArrayBean.setHeaderBean(hbean);
		playerMessageArrayBean.setPlayerMessageBeanList(beans);
		// The count always equals the number of beans passed in.
		playerMessageArrayBean.setCount(beans.size());
		return playerMessageArrayBean;
	}
	
}
