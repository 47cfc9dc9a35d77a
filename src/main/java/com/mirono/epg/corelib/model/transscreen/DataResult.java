/*
 * Holds a result code and text filled by DataResultParser or DataResultNewParser; only the code
 * can be read back, the text has no getter.
 */
package com.mirono.epg.corelib.model.transscreen;

public class DataResult {
	private String resultCode;
	private String resultText;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultText(String resultText) {
		this.resultText = resultText;
	}
}
