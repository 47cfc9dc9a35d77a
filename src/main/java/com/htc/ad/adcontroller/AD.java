package com.htc.ad.adcontroller;

import android.content.Context;

import com.htc.ad.common.Logger;

import java.util.ArrayList;

/**
 * Holds one parsed ad unit. The package-private setters skip null or out-of-range input, so a
 * field keeps its previous value and cannot be cleared through them.
 */
public class AD {
	private static final String TAG = "htcAD.AD";
	
	private Context mContext = null;

	private String PID = "";
	private String mTitle = "";
	private String mSubtitle = "";
	private String mBody ="";
	private String mCTA = "";
	private String CID = "";
	private String ID = "";
	private ADType mAdType = ADType.AD_TYPE_UNKNOWN;
	private float mRating = 0;
	private ADImage mIcon = null;
	private ADImage mImage = null;
	private ADVideo mVideo = null;
	private ADCampaign mCampaign = null;
	private AD3DModel m3DModel = null;
	private ADImpressionTracker mImpressionTracker = null;
	private ADTracker mClickTracker = null;
	private VideoADTracker mVideoADTracker = null;
	private ThreeDModelADTracker m3DModelADTracker = null;
	/**
	 * Unlike the other strings this starts as null, so getTargetURL returns null until setTaretURL
	 * receives a value.
	 */
	private String mTargetURL;
	/**
	 * Raw list; the getChildAD methods cast each element back to AD, so only AD objects may be
	 * added.
	 */
	private ArrayList childADs = new ArrayList();
	
	public AD(Context context){
		mContext = context;
	}
	
	/**
	 * Starts one new thread per URL, each running a TrackingRequest inside an ADCompletionNotifier
	 * for this AD. The call returns before any request finishes, and the URLs are sent in no fixed
	 * order. A null tracker is only logged as a warning.
	 */
	private void FireTracking(ADTracker tracker){
		if(tracker != null){
	        Logger.getInstance().i(TAG, "FireTracking count:" + tracker.getURLCount());
			for(int i=0; i<tracker.getURLCount(); i++){
				String url = tracker.getURL(i);
				TrackingRequest trackingReq = new TrackingRequest(mContext, url);
				Thread t = new Thread(new ADCompletionNotifier(this, trackingReq));
				t.start();							
			}
		}else{
			Logger.getInstance().w("FireTracking invalid tracker!");
		}
	}
	
	/**
	 * Null is skipped. The same AD may be added more than once, and insertion order is the index
	 * order used by getChildAD(int).
	 */
	void addChildAD(AD ad){
		if(ad != null){
			childADs.add(ad);
		}
	}
	
	/**
	 * Each fire3DModel method does nothing until a 3D model tracker has been set.
	 */
	public void fire3DModelCompletedTracking(){
		if(m3DModelADTracker != null)
			this.FireTracking(m3DModelADTracker.getCompletedTracker());
	}
	
	public void fire3DModelDurationTracking(){
		if(m3DModelADTracker != null)
			this.FireTracking(m3DModelADTracker.getDurationTracker());
	}
	
	public void fire3DModelEngagementTracking(){
		if(m3DModelADTracker != null)
			this.FireTracking(m3DModelADTracker.getEngagementTracker());
	}
	
	public void fire3DModelFocusTracking(){
		if(m3DModelADTracker != null)
			this.FireTracking(m3DModelADTracker.getFocusTracker());
	}
	
	public void fire3DModelSkipTracking(){
		if(m3DModelADTracker != null)
			this.FireTracking(m3DModelADTracker.getSkipTracker());
	}
		
	public void fire3DModelStartedTracking(){
		if(m3DModelADTracker != null)
			this.FireTracking(m3DModelADTracker.getStartedTracker());
	}
	
	void set3DModel(AD3DModel _3dmodel){
		if(_3dmodel != null)
			m3DModel = _3dmodel;
	}
	void set3DModelADTracker(ThreeDModelADTracker _3dModelADTracker){
		if(_3dModelADTracker != null)
			m3DModelADTracker = _3dModelADTracker;
	}
	
	/**
	 * type must not be null because isValid is called on it. An invalid type leaves the current
	 * one in place, which starts as AD_TYPE_UNKNOWN.
	 */
	void setADType(ADType type){
		if(type.isValid()){
			mAdType = type;
		}
	}

	void setClickTracker(ADTracker tracker){
		if(tracker != null){
			mClickTracker = tracker;
		}
	}
	
	public void fireClickTracking(){
		if(mClickTracker != null){
			this.FireTracking(mClickTracker);
		}
	}

	public ADType getADType(){
		return mAdType;
	}
	
	void setImage(ADImage adImage){
		if(adImage != null){
			this.mImage = adImage;
		}
	}
	
	public ADImage getImage(){
		return this.mImage;
	}
	
	void setIcon(ADImage adImage){
		if(adImage != null){
			this.mIcon = adImage;
		}
	}
	
	public ADImage getIcon(){
		return this.mIcon;
	}
	
	void setID(String id){
		if(id != null){
			this.ID = id;
		}
	}
	public String getID(){
		return this.ID;
	}
	
	void setImpressionTracker(ADImpressionTracker tracker){
		if(tracker != null){
			this.mImpressionTracker = tracker;
		}
	}
	
	public ADImpressionTracker getImpressionTracker(){
		return this.mImpressionTracker;
	}
	
	void setCID(String id){
		if(id != null){
			this.CID = id;
		}
	}
	public String getCID(){
		return this.CID;
	}
	
	void setCampaign(ADCampaign campaign){
		if(campaign != null){
			this.mCampaign = campaign;
		}
	}
	
	public ADCampaign getCampaign(){
		return this.mCampaign;
	}
	
	public ThreeDModelADTracker get3DModelADTracker(){
		return this.m3DModelADTracker;
	}
	
	public void fireImpressionCompletedTracking(){
		if(mImpressionTracker != null){
			this.FireTracking(mImpressionTracker.getCompletedTracker());
		}
	}
	
	public void fireImpressionStartedTracking(){
		if(mImpressionTracker != null){
			this.FireTracking(mImpressionTracker.getStartedTracker());
		}
	}
	
	void setPID(String id){
		if( id != null){
			this.PID = id;
		}
	}
	public String getPID(){
		return this.PID;
	}
	
	void setTitle(String title){
		if(title != null){
			this.mTitle= title;
		}	
	}
	public String getTitle(){
		return this.mTitle;
	}
	
	void setSubtitle(String subtile){
		if(subtile != null){
			this.mSubtitle = subtile;
		}	
	}
	public String getSubtitle(){
		return this.mSubtitle;
	}
	
	void setBody(String body){
		if(body != null){
			this.mBody = body;
		}
	}
	public String getBody(){
		return this.mBody;
	}
	
	void setCTA(String cta){
		if(cta!= null){
			this.mCTA = cta;
		}
	}
	public String getCTA(){
		return this.mCTA;
	}
	
	void setTaretURL(String url){
		if(url!= null){
			this.mTargetURL = url;
		}
	}

	public String getTargetURL(){
		return this.mTargetURL;
	}
	
	void setVideoADTracker(VideoADTracker videoTracker){
		if(videoTracker != null){
			this.mVideoADTracker = videoTracker;
		}
	}
	
	public VideoADTracker getVideoADTracker(){
		return this.mVideoADTracker;
	}
	
	/**
	 * Fire a video tracking for action event.
	 * 
	 * @param trigger indicates the corresponding video event.
	 */
	public void fireVideoActionTracking(int trigger){
		// What an unmatched trigger returns is up to getActionTracker. A null result is only
		// logged by FireTracking.
		if(this.mVideoADTracker != null){
			this.FireTracking(this.mVideoADTracker.getActionTracker(trigger));
		}
	}
	
	/**
	 * Fire a video tracking for completed event.
	 */
	public void fireVideoCompletedTracking(){
		if(this.mVideoADTracker != null){
			this.FireTracking(this.mVideoADTracker.getCompletedTracker());
		}
	}
	
	/**
	 * Fire a video tracking for duration event.
	 * 
	 * @param percentage shall be considered as the percentage of total time rather than the absolute time 
	 */
	public void fireVideoDurationTracking(int percentage){
		if(this.mVideoADTracker != null){
			this.FireTracking(this.mVideoADTracker.getDurationTracker(percentage));
		}
	}
	
	/**
	 * Fire a video tracking for percentage event.
	 * 
	 * @param percentage is the accruement percentage of whole video which need to track
	 */
	public void fireVideoPercentageTracking(int percentage){
		if(this.mVideoADTracker != null){
			this.FireTracking(this.mVideoADTracker.getPercentageTracker(percentage));
		}
	}
	
	void setVideo(ADVideo video){
		if(video != null){
			this.mVideo = video;
		}
	}
	
	public ADVideo getVideo(){
		return this.mVideo;
	}
	
	/**
	 * Fire a video tracking for started event.
	 */
	public void fireVideoStartedTracking(){
		if(this.mVideoADTracker != null){
			this.FireTracking(this.mVideoADTracker.getStartedTracker());
		}
	}
	
	/**
	 * Accepts 0 to 5 inclusive. Anything else, including NaN (which fails both comparisons), is
	 * ignored and the old rating is kept.
	 */
	void setRating(float rating){
		if(rating >= 0 && rating <= 5)
			this.mRating = rating;
	}
	public float getRating(){
		return this.mRating;
	}
	
	public AD3DModel get3DModel(){
		return this.m3DModel;
	}
	
	/*
	 * Child AD means this AD contains other ADs.
	 */
	/**
	 * Get child AD unit from this AD.
	 * 
	 * @param index which is up to {@link #getChildADCount()}.
	 * @return {@link AD} of child AD unit.Null means this AD has no child AD unit at this index.
	 */
	public AD getChildAD(int index){
		// An out-of-range index returns null instead of throwing.
		if(index < 0 || index >= childADs.size())
			return null;
		else
			return (AD) childADs.get(index);
	}
	
	/**
	 * 
	 * @param extendedAdId which is extrated from other AD.
	 * @return {@link AD} of child AD unit.Null means this AD has no child AD unit or it can not match any id.
	 */
	public AD getChildAD(String extendedAdId){
		String extIdPrefix = "extad://aid/";
		AD result = null;
		if(extendedAdId.startsWith(extIdPrefix)){
			String id  = extendedAdId.substring(extIdPrefix.length());
			// linear search
			for(int idx=0; idx<childADs.size();idx++){
				 result = (AD) childADs.get(idx);
				if(id.equals(result.getID())){
					return result;
				}
			}
		}
		// Reset so that a search with no match returns null rather than the last child examined.
		result = null;
		return result;
	}
	
	/**
	 * @return The child AD unit count.
	 */
	public int getChildADCount(){
		return childADs.size();
	}
}
