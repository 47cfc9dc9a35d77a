/*
 * Fetches a document over HTTP or HTTPS, by GET or POST, through NetUtil. It hands the resulting
 * stream to setInputStream, which wraps it in a namespace-aware UTF-8 pull parser and passes that
 * parser to the subclass's parse. All four fetch methods store the stream in the single field that
 * getStream returns.
 */
package com.cylalor.tv.common.base;

import com.cylalor.tv.common.utils.NetUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BaseParser {

	private InputStream is = null;

	public BaseParser() {

	}

	public void setUrl(String strUrl) throws Exception {
		// If NetUtil returns null, is stays null and parsing is skipped, and this method adds no
		// error of its own, so the caller gets no parse result.
		this.is = NetUtil.connectServer(strUrl, 2, 5, 20);
		if (this.is != null) {
			setInputStream(this.is);
		}
	}

	public void setHttpsUrl(String strUrl) throws Exception {
		this.is = NetUtil.connectServerWithHttps(strUrl, 2, 5, 20);
		if (this.is != null) {
			setInputStream(is);
		}
	}

	/*
	 *@param strUrl 接口地址
	 *
	 *@param strParam 请求参数
	 */
	public void postUrl(String strUrl, String strParam) throws Exception {
		this.is = NetUtil.doPost(strUrl, strParam);
		if (this.is != null) {
			setInputStream(this.is);
		}
	}

	public void postHttpsUrl(String strUrl, String strParam) throws Exception {
		this.is = NetUtil.doPostWithHttps(strUrl, strParam);
		if (this.is != null) {
			setInputStream(this.is);
		}
	}

	public InputStream getStream() {
		return is;
	}

	/**
	 * 设置输入流
	 * 
	 * @param is
	 *            输入流
	 * @throws Exception
	 */
	public void setInputStream(InputStream is) throws Exception {
		if (is != null) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "UTF-8");
			parse(parser);
			// The close runs only after parse returns normally; if parse throws, the exception
			// propagates and the stream is left open.
			is.close();
		}
	}

	/**
	 * 解析Xml数据
	 * 
	 * @param xmlPullParser
	 *            解析器
	 * @throws Exception
	 */
	public abstract void parse(XmlPullParser xmlPullParser) throws Exception;

}
