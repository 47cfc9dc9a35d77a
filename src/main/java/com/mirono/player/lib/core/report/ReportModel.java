/*
 * Serialized by Gson using the field names as JSON keys, so renaming a field changes the key the
 * server receives.
 */
package com.mirono.player.lib.core.report;

/**
 * 播放上报的 JSON (Gson): {"type":..,"name":"player","player":{..}}; 空字段不输出
 */
public class ReportModel {
	private String type;
	private String name;
	private Player player;

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	/**
	 * Every value is a string, including times, sizes and seek positions, so numbers are formatted
	 * by the caller before being set. getPlaytime is the only getter, so of all the fields only
	 * the play time can be read back from an existing model. Fields left unset stay null and, by
	 * the note above, are left out of the output, so one class serves every report type with only
	 * the fields that type needs.
	 */
	public static class Player {
		private String sessionid;
		private String width;
		private String height;
		private String dpi;
		private String authcode;
		private String playtime;
		private String seqno;
		private String state;
		private String restime;
		private String seekstart;
		private String seekstop;
		private String movfid;
		private String movmid;
		private String epgid;
		private String url;
		private String party3;
		private String cpid;

		public void setSessionid(String sessionid) { this.sessionid = sessionid; }
		public void setWidth(String width) { this.width = width; }
		public void setHeight(String height) { this.height = height; }
		public void setDpi(String dpi) { this.dpi = dpi; }
		public void setAuthcode(String authcode) { this.authcode = authcode; }
		public String getPlaytime() { return playtime; }
		public void setPlaytime(String playtime) { this.playtime = playtime; }
		public void setSeqno(String seqno) { this.seqno = seqno; }
		public void setState(String state) { this.state = state; }
		public void setRestime(String restime) { this.restime = restime; }
		public void setSeekstart(String seekstart) { this.seekstart = seekstart; }
		public void setSeekstop(String seekstop) { this.seekstop = seekstop; }
		public void setMovfid(String movfid) { this.movfid = movfid; }
		public void setMovmid(String movmid) { this.movmid = movmid; }
		public void setEpgid(String epgid) { this.epgid = epgid; }
		public void setUrl(String url) { this.url = url; }
		public void setParty3(String party3) { this.party3 = party3; }
		public void setCpid(String cpid) { this.cpid = cpid; }
	}
}
