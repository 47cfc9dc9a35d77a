/*
 * Bound service that, once created, runs one background thread polling LocalCacheManager. Each
 * loop sleeps for the manager's current interval, asks whether caches must be cleared, and clears
 * them. The loop ends when the check yields null or a non-timer reply, or after onDestroy clears
 * the flag.
 */
package com.mirono.epg.corelib.model.cache;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cylalor.tv.common.utils.LogUtil;

public class LocalCacheService extends Service {

	
	private MyBinder myBinder = new MyBinder();
	
	
	public class MyBinder extends Binder{
		
		public LocalCacheService getService(){
			return LocalCacheService.this;
		}
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}
	
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	
	@Override
	public void onCreate() {
		LogUtil.d("LocalCacheService-->onCreate");
		super.onCreate();
		startCacheCheck();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	private Thread checkThread = null;
	/**
	 * Cleared by stopCacheCheck; the loop notices only after finishing its current sleep and
	 * check.
	 */
	private boolean isExecCheck = false;

	private void startCacheCheck() {
		LogUtil.d("LocalCacheService-->startCacheCheck");
		if (checkThread == null) {
			checkThread = new Thread() {

				@Override
				public void run() {
					isExecCheck = true;
					while (isExecCheck) {

						// Sleep comes first, so the first check runs one interval after creation;
						// an interrupt only cuts the sleep short.
						try {
							Thread.sleep(LocalCacheManager.GetInstance()
									.getCheckTime());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						
						
						LocalCacheManager.CheckClearCacheItem checkClearCacheItem = LocalCacheManager
								.GetInstance().isNeedClearCache();

						// A failed or non-timer check ends the thread for good, since
						// startCacheCheck runs only from onCreate.
						if (checkClearCacheItem == null
								|| !checkClearCacheItem.isNoticeTypeTimer) {
							isExecCheck = false;
							return;
						}

						// A portal clear also clears program cache, so when both flags are set
						// program cache is cleared twice.
						if (checkClearCacheItem.isNeedClearPortalCache) {
							LogUtil.d("LocalCacheService-->isNeedClearPortalCache-->true");
							LocalCacheManager.GetInstance().clearPortalCache();
							LocalCacheManager.GetInstance().clearProgramCache();
						}

						if (checkClearCacheItem.isNeedClearProgramCache) {
							LogUtil.d("LocalCacheService-->isNeedclearProgramCache-->true");
							LocalCacheManager.GetInstance().clearProgramCache();
						}

					}
				}

			};
		}
		
		if(!checkThread.isAlive()){
			checkThread.start();
		}
		
	}

	private void stopCacheCheck(){
		LogUtil.d("LocalCacheService-->stopCacheCheck");
		isExecCheck = false ;
	}
	
	
	@Override
	public void onDestroy() {
		LogUtil.d("LocalCacheService-->onDestroy");
		super.onDestroy();
		stopCacheCheck() ;
	}
	

}
