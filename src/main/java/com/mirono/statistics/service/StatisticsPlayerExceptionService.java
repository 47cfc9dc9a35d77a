/*
 * Queues player error reports (error code, description, video id, play time and session) and sends
 * them in batches. When the number of queued reports reaches the threshold, they are moved to a
 * hand-off list and snapshotted into an array bean. A new thread then turns the batch into
 * exception XML and posts it to the url from initBasicData. That method must be called first, or
 * the header and url stay null. The queue and hand-off list belong to the single instance, and
 * they are guarded by its lock.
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

/**
 * 
 * 描述： [播放的异常错误上报]
 */

public class StatisticsPlayerExceptionService {
	//实体实例
	private static StatisticsPlayerExceptionService instance = null;
	//内存实体
	private HeaderBean headerBean = null;
	//上报阈点
	private int maxMsgCount = 1;
	//一般信息数据的bean
	private List<PlayerMessageBean> playerMessageBeanList = new ArrayList<PlayerMessageBean>();
	//临时信息的bean
	private List<PlayerMessageBean> tempMessageList = new ArrayList<PlayerMessageBean>();
	//url地址
	private String url = null;
	
	//私有构造
	private StatisticsPlayerExceptionService() {

	}

	//单例模式
	public static StatisticsPlayerExceptionService getInstance() {
		// The first call creates the instance and every later call returns it, so data set through
		// initBasicData applies to all callers.
		if (instance == null) {
			instance = new StatisticsPlayerExceptionService();
		}
		return instance;
	}

	/**
	 * 初始化基本数据
	 * @param hid hid
	 * @param oemid oemid
	 * @param uid uid
	 * @param appId appId
	 * @param appVersion appVersion
	 * @param packageName packageName
	 * @param url           报表的url地址
	 * @param maxMsgCount   阈点数量，大于0时生效
	 */
	public void initBasicData(String hid, String oemid, String uid,
			String appId, String appVersion, String packageName,String url,int maxMsgCount) {

		// A new header object replaces the reference, leaving any batch that already points at the
		// old header unchanged.
		headerBean = new HeaderBean();
		headerBean.setHid(hid);
		headerBean.setOemid(oemid);
		headerBean.setUid(uid);
		headerBean.setAppId(appId);
		headerBean.setAppVersion(appVersion);
		headerBean.setPackageName(packageName);
		// Only positive values change the threshold; with the default of 1, every error is sent on
		// its own.
		if(maxMsgCount>0){
			this.maxMsgCount = maxMsgCount;
		}
		
		this.url = url;
		
	}
	/**
	 * 播放异常信息上报
	 * @param errcode   错误代码
	 * @param info 错误描述
	 * @param fid 视频ID
	 * @param playtime 播放时长
	 * @param sessionid Session id
	 */
	public synchronized void transferPlayerMessage(String errcode,String info,String fid,String playtime,String sessionid){
		// Unlike live events, error beans carry errcode and info and leave action, seektime and
		// videoName unset.
		PlayerMessageBean playerMessageBean = new PlayerMessageBean();
		playerMessageBean.setErrcode(errcode);
		playerMessageBean.setFid(fid);
		playerMessageBean.setSessionid(sessionid);
		playerMessageBean.setInfo(info);
		playerMessageBean.setPlaytime(playtime);
	
		//把数据添加进
		playerMessageBeanList.add(playerMessageBean);
		
		//判断是否需要执行上报的逻辑
		if(playerMessageBeanList.size() >= maxMsgCount){
			//满足了阈点
			tempMessageList.addAll(playerMessageBeanList);
			// Empties the queue once its contents are in the hand-off list, so the same report is
			// not queued twice.
			playerMessageBeanList.clear();
			
			// Called inside the synchronized method, so the lock is held while the batch is
			// snapshotted.
			reportMessages();
		}
		
	}


	/**
	 * 播放信息业务上报方法
	 * 把message信息填充到bean中，启动一个线程来发送数据
	 */
	private  void reportMessages(){
		
		// The snapshot is a separate ArrayList, so clearing the hand-off list afterwards leaves
		// the batch being sent intact.
		final PlayerMessageArrayBean playerMessageArrayBean = initStatisticsData(new ArrayList<PlayerMessageBean>(tempMessageList), headerBean);
		tempMessageList.clear();
		// Sending happens off the calling thread, so a slow or failing server does not block error
		// reporting.
		new Thread(){
			
			@Override
			public void run() {
				
				sendMessage(playerMessageArrayBean);
				
			}
			
		}.start();
		
	}
	
	/**
	 * 初始化XML数据
	 * @return
	 */
	private String initXMLData(PlayerMessageArrayBean playAction){
		if(playAction != null){
			// Uses the exception-specific XML builder; a null batch skips it and returns null.
			String playerExceptionPararms = StringXMLUtil.createPlayerExceptionXml(playAction);
			return playerExceptionPararms;
		}
		return null;
	}
	
	/**
	 * 向服务器端发送数据
	 * 
	 * @param playAction 要发送的播放异常信息
	 */
	private  void sendMessage(PlayerMessageArrayBean playAction) {
		PageMessageParse ppp = new PageMessageParse();
		try {
			String requestXML = initXMLData(playAction);
			// The response is only printed; on any exception the batch is dropped after the stack
			// trace is printed.
			String result  = ppp.parse(url, requestXML);
			StringPrint.print("结果==" + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			//首先，把temp中的数据清除，不管是上报成功还是失败
			synchronized (this) {
				tempMessageList.clear();
			}
		}
	}
	
	/**
	 * 初始化数据
	 * 
	 * @param playerMessageBeanList
	 *            播放信息集合
	 * @param header 头信息
	 * @return
	 */
	public PlayerMessageArrayBean initStatisticsData(
			List<PlayerMessageBean>  playerMessageBeanList, HeaderBean header) {
		PlayerMessageArrayBean playerMessageArrayBean = new PlayerMessageArrayBean();
		playerMessageArrayBean.setHeaderBean(header);
		playerMessageArrayBean.setPlayerMessageBeanList(playerMessageBeanList);
		// Count mirrors the snapshot size, e.g. a threshold of 5 gives batches with count 5.
		playerMessageArrayBean.setCount(playerMessageBeanList.size());
		return playerMessageArrayBean;

	}
}
