/*
 * Stores an animation name; null is ignored, so the name is never null.
 */
package com.htc.ad.adcontroller;

public class AD3DModelAnimation {
	private String mName = "";

	void setName(String name){
		if(name != null)
			this.mName = name;
	}
	
	public String getName(){
		return this.mName;
	}
}
