/*
 * Holds one navigation category read from a FilmClass XML element; FilmClassInfoParser creates one
 * instance per element and fills it through the setters, one attribute each. Every getter returns
 * its field unchanged except getFilmClassUrl, which passes the stored URL through
 * BaseManager.replaceHidUid on each read.
 */
package com.mirono.epg.corelib.model.navigation;

import com.mirono.epg.corelib.model.base.BaseItem;
import com.mirono.epg.corelib.model.base.BaseManager;

import java.io.Serializable;

public class FilmClass extends BaseItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps the stream identity stable when the class is recompiled, so
     * serialized instances still load as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -1906385169903015058L;
    /**
     * Filled from the FilmClassID attribute, not from an attribute named ChannelId.
     */
    private String ChannelId;
    private String KeyValue;
    private String Mtype;
    private String smallImgUrl;
    private String FilmClassName;   
    private String FilmClassUrl;
    private String Template;
    private String ChannelCode;
    private String bigImgUrl;
    
    public String getChannelId() {
        return ChannelId;
    }
    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }
    public String getKeyValue() {
        return KeyValue;
    }
    public void setKeyValue(String keyValue) {
        KeyValue = keyValue;
    }
    public String getMtype() {
        return Mtype;
    }
    public void setMtype(String mtype) {
        Mtype = mtype;
    }
    public String getSmallImgUrl() {
        return smallImgUrl;
    }
    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }
    public String getFilmClassName() {
        return FilmClassName;
    }
    public void setFilmClassName(String filmClassName) {
        FilmClassName = filmClassName;
    }
    public String getFilmClassUrl() {
    	// The stored field stays raw and replaceHidUid runs on every call, so a value set through
    	// setFilmClassUrl may read back altered.
    	String hidString = BaseManager.replaceHidUid(this.FilmClassUrl);
        return hidString;
    }
    public void setFilmClassUrl(String filmClassUrl) {
        FilmClassUrl = filmClassUrl;
    }
    public String getTemplate() {
        return Template;
    }
    public void setTemplate(String template) {
        Template = template;
    }
    public String getChannelCode() {
        return ChannelCode;
    }
    public void setChannelCode(String channelCode) {
        ChannelCode = channelCode;
    }
	public String getBigImgUrl() {
		return bigImgUrl;
	}
	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

}
