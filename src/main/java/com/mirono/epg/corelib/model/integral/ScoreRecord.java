/*
 * Holds one score record with actcode, actname, createtime, score, seqno and uid, all as text.
 */
package com.mirono.epg.corelib.model.integral;

public class ScoreRecord {
	private String actcode;
	private String actname;
	private String createtime;
	private String score;
	private String seqno;
	private String uid;

	public void setActcode(String actcode) {
		this.actcode = actcode;
	}

	/**
	 * Only actname and score can be read; the other four fields have setters alone.
	 */
	public String getActname() {
		return actname;
	}

	public void setActname(String actname) {
		this.actname = actname;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
