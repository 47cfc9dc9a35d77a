/*
 * One channel's schedule as ProgramManager parses it: the channel id plus a mutable program list
 * the parser appends to in document order.
 */
package com.cylalor.tv.model.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道的节目单
 */
public class ChannelProgramInfo {
	public static class Program {
		public String name;
		public String startTime;
		public String endTime;
	}

	private String channelId;
	private List<Program> programList = new ArrayList<Program>();

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public List<Program> getProgramList() {
		return programList;
	}
}
