/*
 * Collects Label elements, each with a list of its LabelName texts. Every list begins with a fixed
 * leading entry. A Label start tag opens a new label, LabelName texts are appended while it is
 * open, and the Label end tag stores the names on it and adds it to the result.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class LabelParser extends BaseParser {
	private Label label;
	private List<Label> labelList;
	private List<String> labelNameList;

	public List<Label> getList() {
		return labelList;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType(); // 获得事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				labelList = new ArrayList<Label>();
				break;
			case XmlPullParser.START_TAG:
				if ("Label".equals(parser.getName())) {
					label = new Label();
					labelNameList = new ArrayList<String>();
					// The fixed entry is added first, so a label with two LabelName children ends
					// with three names.
					labelNameList.add("全部");
				} else if (label != null) {
					if ("LabelName".equals(parser.getName())) {
						labelNameList.add(parser.nextText());
					}

				}

				break;
			case XmlPullParser.END_TAG:
				// Both fields are cleared after adding, so LabelName elements outside a Label are
				// dropped.
				if ("Label".equals(parser.getName())) {
					if (label != null) {
						if (labelNameList != null) {
							label.setLabelNameList(labelNameList);
							labelList.add(label);
							label = null;
							labelNameList = null;
						}
					}
				}
				break;
			}
			eventType = parser.next();
		}
	}
}
