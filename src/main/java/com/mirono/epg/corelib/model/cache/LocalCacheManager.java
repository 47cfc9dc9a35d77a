/*
 * Singleton that asks a server whether local caches are stale and clears them. isNeedClearCache
 * builds a check URL from AuthManager's cache-notice address. CheckCacheParser then fetches the
 * JSON reply, compares its serials with those stored through LocalManager and fills a
 * CheckClearCacheItem. The same parse also updates the last-seen serials and the polling interval
 * read through getCheckTime.
 */
package com.mirono.epg.corelib.model.cache;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.ImageManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocalCacheManager {


	private static LocalCacheManager instance = new LocalCacheManager();

	public static LocalCacheManager GetInstance() {
		return instance;
	}

	private LocalCacheManager() {

	}

	/**
	 * Polling interval in milliseconds; it starts at 30 seconds and is replaced by the server's
	 * timer_task_delay after each timer-type reply.
	 */
	private int checkTimeMsec = 30000;

	public int getCheckTime() {
		return checkTimeMsec;
	}
	
	
	public String getLocalProgramSerial(){
		return LocalManager.GetInstance().getLocal("play_cache_serial", "");
	}
	
	
	
	
	/**
	 * Returns null when no check URL can be built or when fetching or parsing throws, including a
	 * non-numeric delay or a reply that is not a JSON object.
	 */
	public CheckClearCacheItem isNeedClearCache(){
		
		String url = getCheckUrl();
		
		if(!TextUtils.isEmpty(url)){
			try {
				CheckCacheParser p = new CheckCacheParser();
				p.setUrl(url);
				return p.getCheckItem();
			} catch (Exception e) {
				LogUtil.d("LocalCacheManager-->isNeedClearCache-->Exception");
				LogUtil.d(e.toString());
			}
		}

		return null;
	}

	/**
	 * Last values seen in a server reply, kept in memory only and written by CheckCacheParser.
	 */
	private String play_cache_serial = null;
	private String authentry_cache_serial = null;
	private String timer_task_delay = null;
	private String client_notice_type = null;

	
	private String getCheckUrl(){
		 String cacheNotice = AuthManager.GetInstance().getUrlList().getCacheNotice() ;
		// Only an address beginning with http is used; otherwise null is returned and no check
		// happens.
		if(!TextUtils.isEmpty(cacheNotice) && cacheNotice.startsWith("http")){
			String url = cacheNotice + "&" + "cachetype=" + "play_cache_serial,authentry_cache_serial,timer_task_delay,client_notice_type" ;
			
			// lcs is sent only after a timer-type reply has filled both serials, so the first
			// check after start never carries it.
			if (!TextUtils.isEmpty(play_cache_serial) && !TextUtils.isEmpty(authentry_cache_serial)) {
				url += "&" + "lcs=" + play_cache_serial + "," +authentry_cache_serial ;
			}
			
			LogUtil.d("LocalCacheManager-->getCheckUrl-->" + url);
			return url;
		}
		
		return null;
	}

	public void clearProgramCache() {
		new XMLHelper().clearXmlCache() ;
		ImageManager.GetInstance().clearCache() ;
	}
	
	
	public void clearPortalCache(){
		AuthManager.GetInstance().clear() ;
	}
	

	public class CheckCacheParser {

		private CheckClearCacheItem item;

		public CheckClearCacheItem getCheckItem() {
			return item;
		}

		public void setUrl(String url) {

			// NetUtil collects the reply into sb; item is created before the empty check so an
			// empty reply still yields an item with every flag false.
			StringBuffer sb = new StringBuffer();
			NetUtil.connectServer(url, sb);
			String jsonStr = sb.toString();

			item = new CheckClearCacheItem();
			JSONObject jsonObject;
			try {
				if (TextUtils.isEmpty(jsonStr)) {
					return;
				}
				LogUtil.d("LocalCacheManager --> CheckCacheParser --> setUrl " + jsonStr );
				jsonObject = (JSONObject) new JSONTokener(sb.toString()).nextValue();
				String status = jsonObject.getString("status");
				// Only status "1" with client_notice_type "1" sets flags or serials; any other
				// reply leaves the item all false.
				if ("1".equals(status)) {

					 client_notice_type = jsonObject.getString("client_notice_type");

					if ("1".equals(client_notice_type)) {
						item.isNoticeTypeTimer = true;
					}

					if (item.isNoticeTypeTimer) {
						// 定时任务
						play_cache_serial = jsonObject
								.getString("play_cache_serial");

						String local_play_cache_serial = LocalManager
								.GetInstance().getLocal("play_cache_serial", "");

						// On first run the server serial is only stored, so nothing is cleared;
						// later a differing serial marks the cache for clearing and becomes the
						// stored value, e.g. stored 5 and reply 6 gives true and stores 6.
						if (TextUtils.isEmpty(local_play_cache_serial)) {
							LocalManager.GetInstance().saveLocal(
									"play_cache_serial", play_cache_serial);
							item.isNeedClearProgramCache = false;
						} else {
							if (local_play_cache_serial
									.equals(play_cache_serial)) {
								item.isNeedClearProgramCache = false;
							} else {
								item.isNeedClearProgramCache = true;
								LocalManager
										.GetInstance()
										.saveLocal("play_cache_serial",
												play_cache_serial);
							}
						}

						authentry_cache_serial = jsonObject
								.getString("authentry_cache_serial");
						String local_authentry_cache_serial = LocalManager
								.GetInstance().getLocal(
										"authentry_cache_serial", "");

						if (TextUtils.isEmpty(local_authentry_cache_serial)) {
							LocalManager.GetInstance().saveLocal(
									"authentry_cache_serial",
									authentry_cache_serial);
							item.isNeedClearPortalCache = false;
						} else {
							if (local_authentry_cache_serial
									.equals(authentry_cache_serial)) {
								item.isNeedClearPortalCache = false;
							} else {
								item.isNeedClearPortalCache = true;
								LocalManager.GetInstance()
										.saveLocal("authentry_cache_serial",
												authentry_cache_serial);
							}
						}

						timer_task_delay = jsonObject
								.getString("timer_task_delay");
						// The delay arrives in seconds, so "60" sets 60000 ms.
						checkTimeMsec = Integer.parseInt(timer_task_delay) * 1000;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public class CheckClearCacheItem {
		public boolean isNoticeTypeTimer = false;
		public boolean isNeedClearPortalCache = false;
		public boolean isNeedClearProgramCache = false;
	}
}
