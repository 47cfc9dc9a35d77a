/*
 * Holds a list of label names, which stays null until setLabelNameList stores the caller's list
 * reference.
 */
package com.mirono.epg.corelib.model.movie;

import java.util.List;

public class Label {
	private List<String> labelNameList;

	public List<String> getLabelNameList() {
		return labelNameList;
	}

	public void setLabelNameList(List<String> labelNameList) {
		this.labelNameList = labelNameList;
	}
}
