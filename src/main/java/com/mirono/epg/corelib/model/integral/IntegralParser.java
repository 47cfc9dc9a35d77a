/*
 * Pull-parses one XML reply into a single Integral: it creates the object at START_DOCUMENT, then
 * copies the text of the status, resultdesc, signinstatus, signinresult, gainscore, totalscore and
 * tip elements. Other tags are skipped, and a repeated tag keeps its last value.
 */
package com.mirono.epg.corelib.model.integral;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class IntegralParser extends BaseParser {

	private Integral integral;
	public Integral getIntegral() {
		return integral;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The object exists only if parsing starts at START_DOCUMENT; otherwise the
				// setters below run on null.
				integral = new Integral();
				break;
                case XmlPullParser.START_TAG:
                    	if("status".equals(xpp.getName())){
                    		// nextText reads the element's text and leaves the parser at its
                    		// END_TAG, so the loop's next() moves past it.
                    		integral.setStatus(xpp.nextText());
                    	}else if("resultdesc".equals(xpp.getName())){
                    		integral.setMessage(xpp.nextText());
                    	}else if("signinstatus".equals(xpp.getName())){
                    		integral.setSigninstatus(xpp.nextText());
                    	}else if("signinresult".equals(xpp.getName())){
                    		integral.setSigninresult(xpp.nextText());
                    	}else if("gainscore".equals(xpp.getName())){
                    		integral.setGainscore(xpp.nextText());
                    	}else if("totalscore".equals(xpp.getName())){
                    		integral.setTotalscore(xpp.nextText());
                    	}else if("tip".equals(xpp.getName())){
                    		integral.setTip(xpp.nextText());
                    	}
					break;
				default:
					break;
			}
			eventType = xpp.next();
		}
		
	}

}
