/*
 * Carries campaign fields that are set within the package and read publicly. The setters skip null
 * or unknown values, so earlier values remain.
 */
package com.htc.ad.adcontroller;

public class ADCampaign {
	/**
	 * The reference fields start null and stay null until a setter gets a non-null, known value;
	 * mWO starts false.
	 */
	private AdCampaignType mType;
	private boolean mWO;
	private String AppID;
	private String mDomain;
	private String ID;
	private String mURL;
	
	/**
	 * Passing AD_CAMPAIGN_TYPE_UNKNOWN leaves the type unchanged rather than clearing it.
	 */
	void setType(AdCampaignType type){
		if(type != AdCampaignType.AD_CAMPAIGN_TYPE_UNKNOWN)
			this.mType = type;
	}
	
	public AdCampaignType getType(){
		return this.mType;
	}
	
	void setWO(boolean WO){
		this.mWO = WO;
	}
	
	public boolean getWO(){
		return this.mWO;
	}
	
	void setAppID(String id){
		if(id != null)
			this.AppID = id;
	}
	
	public String getAppID(){
		return this.AppID;
	}
	
	void setDomain(String domain){
		if(domain != null)
			this.mDomain = domain;
	}
	
	public String getDomain(){
		return mDomain;
	}
	
	void setID(String id){
		if(id != null)
			this.ID = id;
	}
	
	public String getID(){
		return this.ID;
	}
	
	void setURL(String url){
		if(url != null)
			this.mURL = url;
	}
	
	public String getURL(){
		return this.mURL;
	}
}
