/*
 * Holds one record's name and time as strings that have setters only.
 */
package com.mirono.epg.corelib.model.integral;

public class ZandanRecord {
	private String name;
	private String time;

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
