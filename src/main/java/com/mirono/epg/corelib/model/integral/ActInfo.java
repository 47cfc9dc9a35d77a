/*
 * Holds an activity result with jifen, prize, message and status as text. Only jifen and prize
 * have getters.
 */
package com.mirono.epg.corelib.model.integral;

public class ActInfo {
	private String jifen;
	private String message;
	private String prize;
	private String status;

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
