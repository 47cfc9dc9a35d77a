/*
 * Reads a resume-play response into a ResumePlay with a status object and a list of resume
 * entries. The list is created and attached at START_DOCUMENT, and each ResumeInfo element adds
 * one entry when it closes. The DataResult start tag creates the status from its resultCode
 * attribute, ResultText supplies its message, and the status is attached to info when DataResult
 * closes. getResumePlay returns the result after parse.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ResumePlayParser extends BaseParser{
	private DataResult dataResult;
	private ResumePlay info;
	private List<ResumePlay.ResumeInfo> resumeInfoList;
	private ResumePlay.ResumeInfo resumeInfo;
	
	
	public ResumePlay getResumePlay(){
		return info;
	}
	
	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {
		int type = xmlPullParser.getEventType();
		while(type !=  XmlPullParser.END_DOCUMENT){
			switch(type){
			case XmlPullParser.START_DOCUMENT:
				info = new ResumePlay();
				resumeInfoList = new ArrayList<ResumePlay.ResumeInfo>();
				info.setResumeInfoList(resumeInfoList);
				break;
			case XmlPullParser.START_TAG:
				String eleName = xmlPullParser.getName();
				if("DataResult".equals(eleName)){
					dataResult = new DataResult();
					int attrCount = xmlPullParser.getAttributeCount();
					for(int i = 0 ; i < attrCount;i++){
						if("resultCode".equals(xmlPullParser.getAttributeName(i))){
							dataResult.setResultCode(xmlPullParser.getAttributeValue(i));
						}
					}
				}else if("ResultText".equals(eleName)){
					// ResultText is kept only once a DataResult has been opened; otherwise the
					// text is not read at all.
					if(dataResult!=null){
						dataResult.setResultText(xmlPullParser.nextText());
					}
				}else if("ResumeInfo".equals(eleName)){
					resumeInfo = new ResumePlay.ResumeInfo();
					int count = xmlPullParser.getAttributeCount();
					for(int i = 0;i<count;i++){
						// Four attributes are mapped: file id, content index, play progress and
						// device type. Any other attribute is skipped.
						if("contentFileId".equals(xmlPullParser.getAttributeName(i))){
							resumeInfo.setContentFileId(xmlPullParser.getAttributeValue(i));
						}else if("contentIndex".equals(xmlPullParser.getAttributeName(i))){
							resumeInfo.setContentIndex(xmlPullParser.getAttributeValue(i));
						}else if("playProgress".equals(xmlPullParser.getAttributeName(i))){
							resumeInfo.setPlayProgress(xmlPullParser.getAttributeValue(i));
						}else if("deviceType".equals(xmlPullParser.getAttributeName(i))){
							resumeInfo.setDeviceType(xmlPullParser.getAttributeValue(i));
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// The status is attached only at its end tag, so a stream cut off inside
				// DataResult leaves info without one.
				if("DataResult".equals(xmlPullParser.getName())){
					if(dataResult!=null){
						info.setDataResult(dataResult);
					}
				}
				// Entries enter the list in document order, one per closed ResumeInfo element.
				if("ResumeInfo".equals(xmlPullParser.getName())){
					if(resumeInfo!=null){
						resumeInfoList.add(resumeInfo);
					}
				}
				break;
			}
			type = xmlPullParser.next();
		}
	}

}
