/*
 * Groups a HeaderBean with a list of PlayerMessageBean for one send.
 */
package com.mirono.statistics.bean;

import java.util.List;

/**
 * 一批播放统计消息及其消息头
 */
public class PlayerMessageArrayBean {
	private HeaderBean headerBean;
	private List<PlayerMessageBean> playerMessageBeanList;
	/**
	 * Set on its own; nothing here keeps it in step with the size of the list.
	 */
	private int count;

	public HeaderBean getHeaderBean() { return headerBean; }
	public void setHeaderBean(HeaderBean headerBean) { this.headerBean = headerBean; }
	public List<PlayerMessageBean> getPlayerMessageBeanList() { return playerMessageBeanList; }
	public void setPlayerMessageBeanList(List<PlayerMessageBean> list) { this.playerMessageBeanList = list; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
}
