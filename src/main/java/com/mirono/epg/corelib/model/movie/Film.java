/*
 * Base record for a film entry: every field is a string held as received and exposed through a
 * getter and setter. getSourceUrl alone transforms its value, returning the stored URL after
 * BaseManager.replaceHidUid on each read, so what comes back can differ from what was set. Detail
 * extends this class and overrides the Template, Ispid, Coderate and Mediumtype accessors, so on a
 * Detail those four values are kept in Detail's fields instead of these.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.BaseItem;
import com.mirono.epg.corelib.model.base.BaseManager;

/**
 * Film类
 * 
 * 
 */
public class Film extends BaseItem {
	private String Mid;
	private String FilmName;
	private String Stype;

	/**
	 * Mshowtime and showTime are separate fields with separate accessors; setting one does not
	 * change the other.
	 */
	public String getMshowtime() {
		return Mshowtime;
	}

	public void setMshowtime(String mshowtime) {
		Mshowtime = mshowtime;
	}

	private String ImgUrl;
	private String SourceUrl;
	/**
	 * Counts are held as the text of the ContentCount and ContentTrueCount attributes; nothing
	 * here parses them as numbers.
	 */
	private String ContentCount;
	private String ContentTrueCount;
	private String FilmType;
	private String movieLevel;

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	private String channelCode;
	/**
	 * On a Detail this field is bypassed, because Detail overrides getIspid and setIspid with its
	 * own field.
	 */
	private String Ispid;

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getIspid() {
		return Ispid;
	}

	public void setIspid(String ispid) {
		Ispid = ispid;
	}

	public String getCoderate() {
		return Coderate;
	}

	public void setCoderate(String coderate) {
		Coderate = coderate;
	}

	private String Coderate;

	public String getMediumtype() {
		return Mediumtype;
	}

	public void setMediumtype(String mediumtype) {
		Mediumtype = mediumtype;
	}

	private String Mediumtype;

	private String WatchFocus;
	private String relateName;
	private String relateColumnImgS;
	private String InterfaceUrl;
	private String showTime;
	private String Template;
	private String ContentType;
	/**
	 * DetailParser fills MType from the Film element's Mtype attribute.
	 */
	private String MType;
	private String ImgUrlB;

	private String Mname;
	private String ImgUrlZ;
	private String Mshowtime;
	private String subject;

	public String getContentType() {
		return ContentType;
	}

	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	public String getTemplate() {
		return Template;
	}

	public void setTemplate(String template) {
		Template = template;
	}

	public String getInterfaceUrl() {
		return InterfaceUrl;
	}

	public void setInterfaceUrl(String interfaceUrl) {
		InterfaceUrl = interfaceUrl;
	}

	public String getRelateName() {
		return relateName;
	}

	public void setRelateName(String relateName) {
		this.relateName = relateName;
	}

	public String getRelateColumnImgS() {
		return relateColumnImgS;
	}

	public void setRelateColumnImgS(String relateColumnImgS) {
		this.relateColumnImgS = relateColumnImgS;
	}

	public String getWatchFocus() {
		return WatchFocus;
	}

	public void setWatchFocus(String watchFocus) {
		WatchFocus = watchFocus;
	}

	public String getMid() {
		return Mid;
	}

	public void setMid(String mid) {
		Mid = mid;
	}

	public String getFilmName() {
		return FilmName;
	}

	public void setFilmName(String filmName) {
		FilmName = filmName;
	}

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	/**
	 * The raw value is kept in SourceUrl and rewritten by BaseManager.replaceHidUid at read time,
	 * so callers needing the exact stored text cannot get it through this getter.
	 */
	public String getSourceUrl() {
		return BaseManager.replaceHidUid(SourceUrl);
	}

	/**
	 * Stores the URL as given; the replaceHidUid step happens only in the getter.
	 */
	public void setSourceUrl(String sourceUrl) {
		SourceUrl = sourceUrl;
	}

	public String getContentCount() {
		return ContentCount;
	}

	public void setContentCount(String contentCount) {
		ContentCount = contentCount;
	}

	public String getContentTrueCount() {
		return ContentTrueCount;
	}

	public void setContentTrueCount(String contentTrueCount) {
		ContentTrueCount = contentTrueCount;
	}

	public String getFilmType() {
		return FilmType;
	}

	public void setFilmType(String filmType) {
		FilmType = filmType;
	}

	public String getMovieLevel() {
		return movieLevel;
	}

	public void setMovieLevel(String movieLevel) {
		this.movieLevel = movieLevel;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getImgUrlB() {
		return ImgUrlB;
	}

	public void setImgUrlB(String imgUrlB) {
		ImgUrlB = imgUrlB;
	}

	public String getMType() {
		return MType;
	}

	public void setMType(String mType) {
		MType = mType;
	}

	public String getMname() {
		return Mname;
	}

	public void setMname(String mname) {
		Mname = mname;
	}

	public String getImgUrlZ() {
		return ImgUrlZ;
	}

	public void setImgUrlZ(String imgUrlZ) {
		ImgUrlZ = imgUrlZ;
	}

}
