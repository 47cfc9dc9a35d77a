/*
 * Extends Film with the descriptive fields of a detail page (area, cast, introduction, year, CP
 * data and a list of unauthorized entries), all filled by DetailParser. Template, Ispid, Coderate
 * and Mediumtype are overridden with fields of its own, so on a Detail those values live here and
 * Film's private copies stay unset.
 */
package com.mirono.epg.corelib.model.movie;

import java.util.List;

/**
 * Detail类
 * 
 * 
 */
public class Detail extends Film {

	private String Area;
	private String Language;
	private String Director;
	private String Actor;
	private String RelatedTag;
	private String Introduction;
	private String LongTime;
	private String Year;
	private String template ;
	
	/**
	 * Overrides Film's accessor and keeps its own field, so a value set through the setter on a
	 * Detail, even through a Film reference, lands here, and Film's Template field goes unused for
	 * a Detail.
	 */
	@Override
	public String getTemplate() {
            return template;
        }

        @Override
        public void setTemplate(String template) {
            this.template = template;
        }

        public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	/**
	 * Filled from the Viewtype attribute of the Film element.
	 */
	private String viewType ;
	/**
	 * Holds the text of the SourceUrl element; unlike Film.getSourceUrl, its getter returns the
	 * value without passing it through BaseManager.replaceHidUid.
	 */
	private String contentUrl;
	/**
	 * Built from the comma-separated UnAuthorList attribute; null when that attribute is missing
	 * or empty.
	 */
	private List<String> unEnableList;
	
	private String epgid ;

	private String isdownload;
	/**
	 * cdnType and cpid come from the CdnType and CpId attributes of the Cp element.
	 */
	private String cdnType ;
	private String cpid ;
	public String getEpgid() {
		return epgid;
	}

	public void setEpgid(String epgid) {
		this.epgid = epgid;
	}
	
	@Override
	public String getIspid() {
		return ispid;
	}

	@Override
	public void setIspid(String ispid) {
		this.ispid = ispid;
	}

	private String ispid ;
	
	@Override
	public String getCoderate() {
		return coderate;
	}

	@Override
	public void setCoderate(String coderate) {
		this.coderate = coderate;
	}

	private String coderate;

	@Override
	public String getMediumtype() {
		return mediumtype;
	}

	@Override
	public void setMediumtype(String mediumtype) {
		this.mediumtype = mediumtype;
	}

	private String mediumtype;

	public String getIsdownload() {
		return isdownload;
	}

	public void setIsdownload(String isdownload) {
		this.isdownload = isdownload;
	}

	 public String getCdnType() {
		return cdnType;
	}

	public void setCdnType(String cdnType) {
		this.cdnType = cdnType;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public List<String> getUnEnableList() {
		return unEnableList;
	}

	public void setUnEnableList(List<String> unEnableList) {
		this.unEnableList = unEnableList;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public String getDirector() {
		return Director;
	}

	public void setDirector(String director) {
		Director = director;
	}

	public String getActor() {
		return Actor;
	}

	public void setActor(String actor) {
		Actor = actor;
	}

	public String getRelatedTag() {
		return RelatedTag;
	}

	public void setRelatedTag(String relatedTag) {
		RelatedTag = relatedTag;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public String getLongTime() {
		return LongTime;
	}

	public void setLongTime(String longTime) {
		LongTime = longTime;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

}
