/*
 * Builds a list of mid and price pairs from XML. START_DOCUMENT creates the list. Each FilmPrice
 * start tag opens an entry whose Mid and Price attributes fill it, and the entry is appended when
 * the next end tag arrives.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FilmPriceParser extends BaseParser{
	/**
	 * Created at START_DOCUMENT, so getList returns null until parse has run.
	 */
	private List<FilmPrice> filmPriceList;
	private FilmPrice filmPrice;
	public List<FilmPrice> getList(){
		return filmPriceList;
	}
	@Override
	public void parse(XmlPullParser parser) throws Exception {
		 int eventType = parser.getEventType();
         while (eventType != XmlPullParser.END_DOCUMENT) {
             switch (eventType) {
             case XmlPullParser.START_DOCUMENT:
            	 filmPriceList = new ArrayList<FilmPrice>();
                 break;
             case XmlPullParser.START_TAG:
                 // Only the attributes are read; any other element is ignored, and unknown
                 // attributes are skipped.
                 if("FilmPrice".equals(parser.getName())){
                	 filmPrice = new FilmPrice();
               		int count = parser.getAttributeCount();
               		for(int i=0;i<count;i++){
               			if("Mid".equals(parser.getAttributeName(i))){
               				filmPrice.mid = parser.getAttributeValue(i);
               			}else if("Price".equals(parser.getAttributeName(i))){
               				filmPrice.price = parser.getAttributeValue(i);
               			}
               		}
                 }
                 break; 
             case XmlPullParser.END_TAG:
           	 // any end tag closes the pending price entry
           	 if(filmPrice!=null){
           		 filmPriceList.add(filmPrice);
           		 filmPrice = null;
           	 }
         	 break;
             }
             eventType = parser.next();
         }
	}
	/**
	 * Holds the raw attribute strings; price is not converted to a number.
	 */
	public class FilmPrice{
		public String mid;
		public String price;
	}
}
