/*
 * Plain holder of string values for one content entry. ContentInfoParser creates one for each
 * Content element, copies in its ContentName, DownUrl, ContentIndex, Is3dvideo and Fid attributes,
 * and attaches it to a ContentInfo.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.BaseItem;

/**
 * 剧集包
 * 
 */
public class Content extends BaseItem {
	private String ContentName;
	private String Fid;
	private String ContentIndex;
	/**
	 * Kept as the raw attribute text, not a boolean, so any value the feed sends is stored
	 * unchanged.
	 */
	private String Is3dvideo;
	private String DownUrl;
        /**
         * The three coop fields are declared among their accessors; the shown parser fills none of
         * them, so they stay null unless other code calls their setters.
         */
        private String coopMid ;
        public String getCoopMid() {
            return coopMid;
        }

        public void setCoopMid(String coopMid) {
            this.coopMid = coopMid;
        }

        public String getCoopFid() {
            return coopFid;
        }

        public void setCoopFid(String coopFid) {
            this.coopFid = coopFid;
        }
        private String coopFid ;

        public String getCoopSid() {
            return coopSid;
        }

        public void setCoopSid(String coopSid) {
            this.coopSid = coopSid;
        }
        private String coopSid ;
	public String getContentName() {
		return ContentName;
	}

	public void setContentName(String contentName) {
		ContentName = contentName;
	}

	public String getFid() {
		return Fid;
	}

	public void setFid(String fid) {
		Fid = fid;
	}

	public String getContentIndex() {
		return ContentIndex;
	}

	public void setContentIndex(String contentIndex) {
		ContentIndex = contentIndex;
	}
	
	public String getIs3dvideo() {
		return Is3dvideo;
	}

	public void setIs3dvideo(String is3dvideo) {
		Is3dvideo = is3dvideo;
	}

	
	public String getDownUrl() {
		return DownUrl;
	}

	public void setDownUrl(String downUrl) {
		DownUrl = downUrl;
	}

	

}
