/*
 * Builds a ProductListInfo from an XML product listing, holding status and resultdesc text plus
 * one Product per FilmProduct element. START_DOCUMENT creates the result and the list and attaches
 * the list before any product is read. Each FilmProduct start tag creates a Product from its
 * attributes, and its end tag appends it. getList returns the result after parse.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ProductParser extends BaseParser {

	private ProductListInfo info;
	
	private List<Product> list;
	private Product product;
	
	public ProductListInfo getList() {
		return info;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {

		int eventType = parser.getEventType();
		while(eventType !=XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_DOCUMENT:
				info = new ProductListInfo();
				list =  new ArrayList<Product>();
				info.setProductList(list);
				// A response without a status tag leaves this preset value in place.
				info.setStatus("000");
				break;
			case XmlPullParser.START_TAG:				
				//解析status节点
				if("status".equalsIgnoreCase(parser.getName())){
					info.setStatus(parser.nextText());
					break;
				}
				// Tag names here are matched ignoring case, so RESULTDESC and resultdesc are
				// treated alike.
				if("resultdesc".equalsIgnoreCase(parser.getName())){
					info.setResultdesc(parser.nextText());
					break;
				}
				// No child text is read for a product; every field comes from the start tag's
				// attributes, matched ignoring case, with continue skipping the remaining
				// comparisons once one matches and unknown attributes ignored.
				if("FilmProduct".equalsIgnoreCase(parser.getName())){
					product = new Product();
					int attributeCount = parser.getAttributeCount();
					  for (int i = 0; i < attributeCount; i++) {
					   if ("Pid".equalsIgnoreCase(parser.getAttributeName(i))) {
						   product.setPid(parser.getAttributeValue(i));
						   continue;
					   }
					   if("Name".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setName(parser.getAttributeValue(i));
						   continue;
					   }
					   if("UsefulLife".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setUsefulLife(parser.getAttributeValue(i));
						   continue;
					   }
					   if("Ptype".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setPtype(parser.getAttributeValue(i));
						   continue;
					   }
					   if("Fee".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setFee(parser.getAttributeValue(i));
						   continue;
					   }
					   if("StartTime".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setStartTime(parser.getAttributeValue(i));
						   continue;
					   }
					   if("StopTime".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setStopTime(parser.getAttributeValue(i));
						   continue;
					   }
					   if("CostFee".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setCostFee(parser.getAttributeValue(i));
						   continue;
					   }
					   if("isorder".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setIsOrder(parser.getAttributeValue(i));
						   continue;
					   }
					   if("userorder".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setUserOrder(parser.getAttributeValue(i));
						   continue;
					   }
					   if("cancelorder".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setCancelOrder(parser.getAttributeValue(i));
						   continue;
					   }
					   if("product_picture".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setProduct_picture(parser.getAttributeValue(i));
						   continue;
					   }
					   if("note".equalsIgnoreCase(parser.getAttributeName(i))){
						   product.setNote(parser.getAttributeValue(i));
						   continue;
					   }
				  }
					
				}
				break;
			case XmlPullParser.END_TAG:
				// The null check and reset make each Product go into the list once; an end tag
				// with no open product adds nothing.
				if("FilmProduct".equalsIgnoreCase(parser.getName())){
					if(product != null){
						list.add(product);
						product = null;
					}
				}
				break;
			}
			eventType =parser.next();
		}
	
	}

}
