/*
 * Turns an ad's URL into an on-demand play URL. URLs starting with "http:" pass through unchanged,
 * and all others go through the local proxy.
 */
package com.mirono.player.lib.core.standard;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;

public class StandardEpgPlayer extends StandardPlayer {

	@Override
	protected String getPlayUrl(Ad ad) {
		
		String rawUrl = ad.getPlayUrl();
		
		if(!rawUrl.startsWith("http:")){

			return "http://127.0.0.1:"+ProxyManager.GetInstance().getProxyPort()+"/play?url='"+rawUrl+"'&authport="+AuthManager.GetInstance().getAuthPort();
			
		}
		
		return rawUrl;
	} 

	
	@Override
	protected boolean isLive() {
		return false;
	}

}
