/*
 * Background Android service that resends queued HTTP requests stored through DBManager. Each
 * start command launches a worker thread unless one is already running, which the shared isDo flag
 * tracks. The worker acts only when at least 5 items are queued. It sends each item as a GET or a
 * POST and removes it from the queue only when the request reports success.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;

import java.util.List;

public class SyncService extends Service{
	/**
	 * Static, so it is shared by every instance. It is set before the thread starts and cleared in
	 * the worker's finally block.
	 */
	private static boolean isDo = false;
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("SyncService -- > onStartCommand isDo -->" + isDo);
		if(!isDo){
			isDo = true;
			SyncThread syncThread = new SyncThread();
			syncThread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	private class SyncThread extends Thread{
		
		@Override
		public void run() {
			try {
				int count = DBManager.getInstance().getQueueFilmCount();
				LogUtil.d("SyncService -- > onStartCommand SyncThread count-->" + count);
				// With fewer than 5 queued items, nothing is sent on this pass.
				if(count >= 5){
					List<QueueItem> queueList = DBManager.getInstance().getQueueFilms();
					for(int i = 0;i<queueList.size();i++){
						// An empty parameter string selects GET; otherwise the parameter is sent
						// as a POST body.
						if(TextUtils.isEmpty(queueList.get(i).paramter)){
							if(NetUtil.doGet(queueList.get(i).url, 2, 20, 10)){
								DBManager.getInstance().cancelQueue(queueList.get(i).id);
							}
						}else{
							// A non-null POST response counts as success, and a failed item stays
							// queued for a later pass.
							if(NetUtil.doPost(queueList.get(i).url, queueList.get(i).paramter)!=null){
								DBManager.getInstance().cancelQueue(queueList.get(i).id);
							}
						}
						
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Resetting in finally lets the next start command begin a new pass even after an
				// exception.
				isDo = false;
			}
		}
	}
}
