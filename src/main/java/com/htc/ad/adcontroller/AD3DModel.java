/*
 * Holds a 3D model's URL and on-click string plus ordered lists of animations, extra events and
 * extra assets. Package-private setters and appenders fill it and public getters read it. Each
 * index getter returns null instead of throwing when the index is out of range.
 */
package com.htc.ad.adcontroller;

import java.util.ArrayList;

public class AD3DModel {
	private String mURL = "";
	private String mOnClick = "";
	/**
	 * These are raw lists, but each one is filled only by the appender that accepts its type, so
	 * the casts in the getters hold.
	 */
	private ArrayList mAnimations = new ArrayList();
	private ArrayList mExtraEvents = new ArrayList();
	private ArrayList mExtraAssets = new ArrayList();
	
	/**
	 * A null argument keeps the previous value, which starts as the empty string, so getters never
	 * return null.
	 */
	void setOnClick(String onclick){
		if(onclick != null)
			this.mOnClick = onclick;
	}
	
	public String getOnClick(){
		return this.mOnClick;
	}
	
	void setURL(String url){
		if(url != null)
			this.mURL = url;
	}
	
	public String getURL(){
		return this.mURL;
	}
	
	/**
	 * Null entries are dropped, so the counts cover only real items.
	 */
	void appendAnimation(AD3DModelAnimation animation){
		if(animation != null)
			this.mAnimations.add(animation);
	}
	
	void appendExtraEvent(ADExtraEvent event){
		if(event != null)
			this.mExtraEvents.add(event);
	}
	
	void appendExtraAsset(ADExtraAsset extraAsset){
		if(extraAsset != null)
			this.mExtraAssets.add(extraAsset);
	}
	
	public int getAnimationCount(){
		return this.mAnimations.size();
	}
	public AD3DModelAnimation getAnimation(int index){
		if(index < 0 || index >= this.mAnimations.size())
			return null;
		return (AD3DModelAnimation) this.mAnimations.get(index);
	}
	
	public int getExtraEventCount(){
		return this.mExtraEvents.size();
	}
	public ADExtraEvent getExtraEvent(int index){
		if(index < 0 || index >= this.mExtraEvents.size())
			return null;
		return (ADExtraEvent) this.mExtraEvents.get(index);
	}
	
	public int getExtraAssetCount(){
		return this.mExtraAssets.size();
	}
	public ADExtraAsset getExtraAsset(int index){
		if(index < 0 || index >= this.mExtraAssets.size())
			return null;
		return (ADExtraAsset) this.mExtraAssets.get(index);
	}
}
