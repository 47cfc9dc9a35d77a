/*
 * A live variant of the standard player that uses the same proxy rewriting of non-"http:" URLs. It
 * resets before every prepare and reports itself as live.
 */
package com.mirono.player.lib.core.standard;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;

public class StandardLivePlayer extends StandardPlayer {

	@Override
	public void prepare(String url) {
		// Resetting first clears the previous stream's state before the base prepare loads the new
		// URL.
		reset();
		super.prepare(url);
	}
	
	@Override
	protected String getPlayUrl(Ad ad) {
		
		String url= ad.getPlayUrl();
		
	
		if(!url.startsWith("http:")){
			return "http://127.0.0.1:"+ProxyManager.GetInstance().getProxyPort()+"/play?url='"+url+"'&authport="+AuthManager.GetInstance().getAuthPort();
		}
		
		return url;
	}

	@Override
	protected boolean isLive() {
		return true;
	}

}
