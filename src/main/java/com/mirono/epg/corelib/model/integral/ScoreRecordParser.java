/*
 * Pull-parses a score-record reply into one ScoreRecordAndPageInfo. A scorerecord start tag opens
 * a new ScoreRecord, and the field tags that follow fill it. Its end tag appends it to the list
 * and clears the current record. The list is attached when scorerecordlist closes.
 */
package com.mirono.epg.corelib.model.integral;

import android.text.TextUtils;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ScoreRecordParser extends BaseParser {
	/**
	 * These fields carry state between events of one parse, so one instance should parse one
	 * document.
	 */
	private List<ScoreRecord> scoreRecords = null;
	private ScoreRecord scoreRecord = null;
	private ScoreRecordAndPageInfo ScoreRecordAndPageInfo = null;
	public ScoreRecordAndPageInfo getScoreRecordAndPageInfo() {
		return ScoreRecordAndPageInfo;
	}
	@Override
	public void parse(XmlPullParser xpp) throws Exception {

		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				ScoreRecordAndPageInfo = new ScoreRecordAndPageInfo();
				scoreRecords = new ArrayList<ScoreRecord>();
				break;
			case XmlPullParser.START_TAG:
				if("status".equals(xpp.getName())){
					ScoreRecordAndPageInfo.setStatus(xpp.nextText());
				}else if("resultdesc".equals(xpp.getName())){
					ScoreRecordAndPageInfo.setMessage(xpp.nextText());
				}else if("scorerecord".equals(xpp.getName())){
					scoreRecord = new ScoreRecord();
				}else if("seqno".equals(xpp.getName())){
					// Field tags such as seqno are expected inside a scorerecord element; outside
					// one, scoreRecord is null and the setter throws.
					scoreRecord.setSeqno(xpp.nextText());
				}else if("uid".equals(xpp.getName())){
					scoreRecord.setUid(xpp.nextText());
				}else if("actcode".equals(xpp.getName())){
					scoreRecord.setActcode(xpp.nextText());
				}else if("actname".equals(xpp.getName())){
					scoreRecord.setActname(xpp.nextText());
				}else if("score".equals(xpp.getName())){
					scoreRecord.setScore(xpp.nextText());
				}else if("createtime".equals(xpp.getName())){
					scoreRecord.setCreatetime(xpp.nextText());
				}else if("scorerecordtotal".equals(xpp.getName())){
					String scoreCount = xpp.nextText();
					// An empty total leaves the count at whatever ScoreRecordAndPageInfo starts
					// with, which IntegralManager then divides by pageSize.
					if(!TextUtils.isEmpty(scoreCount)){
						ScoreRecordAndPageInfo.setScoreCount(Integer.parseInt(scoreCount));
					}
				}
				break;
            case XmlPullParser.END_TAG:
				if("scorerecord".equals(xpp.getName())){
					// The null check keeps a stray closing tag from adding null or adding the same
					// record twice.
					if(scoreRecord != null){
						scoreRecords.add(scoreRecord);
						scoreRecord = null;
					}
				}
				if("scorerecordlist".equals(xpp.getName())){
					if(scoreRecords != null){
						// Records reach the result only at the closing scorerecordlist tag; a
						// reply without that tag yields no list.
						ScoreRecordAndPageInfo.setFilmList(scoreRecords);
					}
				}

				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
	}

}
