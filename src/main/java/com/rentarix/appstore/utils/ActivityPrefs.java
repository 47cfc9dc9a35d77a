/*
 * Reads and writes three string values in private SharedPreferences through the application
 * context: a feedback time in the "feedbackrecord" file, and a hot-activity id and a to-show id in
 * the "hotact" file. Each getter returns "" when its key is absent. Each setter commits
 * synchronously, so a get right after a set sees the new value.
 */
package com.rentarix.appstore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentarix.appstore.global.AppContext;

public class ActivityPrefs {
	public static String getFeedbackTime(){
		SharedPreferences settings = AppContext.getAppContext().getSharedPreferences("feedbackrecord",
				Context.MODE_PRIVATE);
		// An absent key yields "" through the default, and both branches below return the same
		// value.
		String time = settings.getString("time","");
		if(time.equals("")){
			return "";
		}else{
			return time;
		}
	}
	public static void setFeedbackTime(String time){
		SharedPreferences settings = AppContext.getAppContext().getSharedPreferences("feedbackrecord",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("time",time);
		// commit() writes to disk on the calling thread, and its boolean result is ignored; the
		// same holds for the other two setters.
		editor.commit();
	}


	public static String getHotActId(){
		SharedPreferences settings = AppContext.getAppContext().getSharedPreferences("hotact",
				Context.MODE_PRIVATE);
		String id = settings.getString("id","");
		if(id.equals("")){
			return "";
		}else{
			return id;
		}
	}
	public static void setHotActId(String id){
		SharedPreferences settings = AppContext.getAppContext().getSharedPreferences("hotact",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("id",id);
		editor.commit();
	}


	public static String getHotActToShow(){
		SharedPreferences settings = AppContext.getAppContext().getSharedPreferences("hotact",
				Context.MODE_PRIVATE);
		String toshow = settings.getString("toshow","");
		if(toshow.equals("")){
			return "";
		}else{
			return toshow;
		}
	}

	public static void setHotActToShow(String toshow){
		SharedPreferences settings = AppContext.getAppContext().getSharedPreferences("hotact",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("toshow",toshow);
		editor.commit();
	}


}
