/*
 * Parses a resume-play response into a ResumePlay holding a result status and a list of resume
 * points. The list is created at START_DOCUMENT and attached to info right away, so entries added
 * later are visible through getResumePlay. The status object is built at the root start tag,
 * filled from the resultCode attribute and the result and error elements, and attached when root
 * closes. Each resumeinfo element yields one entry, taking its sid and playtime attributes.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ResumePlayNewParser extends BaseParser{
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
				// Result and error text are recorded only after root has created the DataResult.
				// Without a root element, both are dropped.
				if("root".equals(eleName)){
					dataResult = new DataResult();
					int attrCount = xmlPullParser.getAttributeCount();
					for(int i = 0 ; i < attrCount;i++){
						if("resultCode".equals(xmlPullParser.getAttributeName(i))){
							dataResult.setResultCode(xmlPullParser.getAttributeValue(i));
						}
					}
				}else if ("result".equals(eleName)) {
					if (dataResult != null) {
						// The result element comes after root's attributes, so its text overwrites
						// any resultCode attribute.
						dataResult.setResultCode(xmlPullParser.nextText());
					}

				}else  if("error".equals(eleName)){
					if(dataResult!=null){
						dataResult.setResultText(xmlPullParser.nextText());
					}
				}else if("resumeinfo".equals(eleName)){
					resumeInfo = new ResumePlay.ResumeInfo();
					int count = xmlPullParser.getAttributeCount();
					for(int i = 0;i<count;i++){
						// sid is stored as the content index and playtime as the play progress.
						// Other attributes are ignored.
						if("sid".equals(xmlPullParser.getAttributeName(i))){
							resumeInfo.setContentIndex(xmlPullParser.getAttributeValue(i));
						}else if("playtime".equals(xmlPullParser.getAttributeName(i))){
							resumeInfo.setPlayProgress(xmlPullParser.getAttributeValue(i));
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if("root".equals(xmlPullParser.getName())){
					if(dataResult!=null){
						info.setDataResult(dataResult);
					}
				}
				// The entry is added at the end tag. Its field is not cleared, but a new start tag
				// always replaces it first.
				if("resumeinfo".equals(xmlPullParser.getName())){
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
