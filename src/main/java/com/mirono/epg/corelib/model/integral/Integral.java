/*
 * Holds a sign-in and score response: gainscore, totalscore, signinresult, signinstatus, tip,
 * message and status.
 */
package com.mirono.epg.corelib.model.integral;

public class Integral {
	/**
	 * All values are strings, so any arithmetic on gainscore or totalscore needs parsing first.
	 * Every field except status has a getter.
	 */
	private String gainscore;
	private String message;
	private String signinresult;
	private String signinstatus;
	private String status;
	private String tip;
	private String totalscore;

	public String getGainscore() {
		return gainscore;
	}

	public void setGainscore(String gainscore) {
		this.gainscore = gainscore;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSigninresult() {
		return signinresult;
	}

	public void setSigninresult(String signinresult) {
		this.signinresult = signinresult;
	}

	public String getSigninstatus() {
		return signinstatus;
	}

	public void setSigninstatus(String signinstatus) {
		this.signinstatus = signinstatus;
	}

	/**
	 * status can be set but has no getter in this class.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTotalscore() {
		return totalscore;
	}

	public void setTotalscore(String totalscore) {
		this.totalscore = totalscore;
	}
}
