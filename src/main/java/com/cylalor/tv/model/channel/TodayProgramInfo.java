/*
 * Mutable list of channel schedules that ProgramManager appends to directly; an empty list means
 * no channel was parsed.
 */
package com.cylalor.tv.model.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 当天各频道节目单
 */
public class TodayProgramInfo {
	private List<ChannelProgramInfo> channelList = new ArrayList<ChannelProgramInfo>();

	public List<ChannelProgramInfo> getChannelList() {
		return channelList;
	}
}
