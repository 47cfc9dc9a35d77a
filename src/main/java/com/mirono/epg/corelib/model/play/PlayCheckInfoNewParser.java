/*
 * Reads a play-check XML response into a PlayCheckInfoNew. The text of the status, resultdesc,
 * viewed, endtime, order and pid elements goes to the matching fields, and each FilmProduct
 * element becomes a Product whose attributes set its fields. Tag and attribute names are matched
 * ignoring case. The product list is created and attached to the result at START_DOCUMENT, so
 * products added later appear in it with no further call, and it stays empty when no FilmProduct
 * occurs.
 */
package com.mirono.epg.corelib.model.play;

import com.cylalor.tv.common.base.BaseParser;
import com.mirono.epg.corelib.model.account.Product;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PlayCheckInfoNewParser extends BaseParser {

	/**
	 * The product under construction between a FilmProduct start tag and its end tag.
	 */
	private Product product;
	private List<Product> list;

	private PlayCheckInfoNew info = null;

	public PlayCheckInfoNew getInfo() {
		return info;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		// The result only exists once START_DOCUMENT has been handled, so parsing must start at
		// that event.
		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				info = new PlayCheckInfoNew();
				list = new ArrayList<Product>();
				info.setProductList(list);
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("status".equalsIgnoreCase(name)) {
					// If an element repeats, each nextText call overwrites the field, so the last
					// value wins.
					String status = parser.nextText();
					info.setStatus(status);
				}
				if ("resultdesc".equalsIgnoreCase(name)) {
					String message = parser.nextText();
					info.setMessage(message);
				}
				if ("viewed".equalsIgnoreCase(name)) {
					String viewed = parser.nextText();
					info.setViewed(viewed);
				}
				if ("endtime".equalsIgnoreCase(name)) {
					String endTime = parser.nextText();
					info.setEndtime(endTime);
				}
				if ("order".equalsIgnoreCase(name)) {
					String order = parser.nextText();
					info.setOrder(order);
				}
				if ("pid".equalsIgnoreCase(name)) {
					String pid = parser.nextText();
					info.setPid(pid);
				}
				if ("FilmProduct".equalsIgnoreCase(parser.getName())) {
					product = new Product();
					int count = parser.getAttributeCount();
					// Attributes match in any case, so "PID" and "pid" both set the pid; unknown
					// attributes are ignored.
					for (int i = 0; i < count; i++) {
						if ("Pid".equalsIgnoreCase(parser.getAttributeName(i))) {
							product.setPid(parser.getAttributeValue(i));
						} else if ("Name".equalsIgnoreCase(parser
								.getAttributeName(i))) {
							product.setName(parser.getAttributeValue(i));
						} else if ("UsefulLife"
								.equalsIgnoreCase(parser.getAttributeName(i))) {
							product.setUsefulLife(parser.getAttributeValue(i));
						} else if ("Ptype".equalsIgnoreCase(parser
								.getAttributeName(i))) {
							product.setPtype(parser.getAttributeValue(i));
						} else if ("Fee".equalsIgnoreCase(parser
								.getAttributeName(i))) {
							product.setFee(parser.getAttributeValue(i));
						} else if ("StartTime"
								.equalsIgnoreCase(parser.getAttributeName(i))) {
							product.setStartTime(parser.getAttributeValue(i));
						} else if ("StopTime"
								.equalsIgnoreCase(parser.getAttributeName(i))) {
							product.setStopTime(parser.getAttributeValue(i));
						} else if ("CostFee"
								.equalsIgnoreCase(parser.getAttributeName(i))) {
							product.setCostFee(parser.getAttributeValue(i));
						}else if ("isorder"
								.equalsIgnoreCase(parser.getAttributeName(i))) {
							product.setIsOrder(parser.getAttributeValue(i));
						}else if ("userorder"
								.equalsIgnoreCase(parser.getAttributeName(i))) {
							product.setUserOrder(parser.getAttributeValue(i));
						}else if ("cancelorder"
								.equalsIgnoreCase(parser.getAttributeName(i))) {
							product.setCancelOrder(parser.getAttributeValue(i));
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("FilmProduct".equalsIgnoreCase(parser.getName())) {
					if (product != null) {
						// The product joins the list on its end tag; the null check skips an end
						// tag with no open product.
						list.add(product);
						product = null;
					}
				}

				break;
			}
			event = parser.next();
		}

	}

}
