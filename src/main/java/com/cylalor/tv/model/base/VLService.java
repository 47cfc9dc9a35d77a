/*
 * A bound Android service that ticks once a second from onCreate until onDestroy, advancing
 * TimeManager's kept time on every tick. When that time reads 00:30:00, it clears CacheManager,
 * reloads today's programs of all types and calls TimeManager's notifyKT. Clients get the instance
 * through MyBinder.getService.
 */
package com.cylalor.tv.model.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.cache.CacheManager;
import com.cylalor.tv.model.channel.ProgramManager;
import com.cylalor.tv.model.time.TimeManager;

import java.util.Timer;
import java.util.TimerTask;

public class VLService extends Service {
	private MyBinder myBinder = new MyBinder();
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * This is the period in milliseconds and also the amount added to TimeManager per tick, so the
	 * kept time advances by ticks rather than by reading the clock.
	 */
	private final static int TIME_INTERVAL = 1000;

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("TimerService--->onBind");
		return myBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.d("TimerService--->onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d("TimerService--->onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		LogUtil.d("TimerService--->onCreate");

		startTimer();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("TimerService--->onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		LogUtil.d("TimerService--->onDestroy");
		// Stops the timer thread so ticks do not continue after the service is gone.
		cancelTimer();
		super.onDestroy();
	}

	public class MyBinder extends Binder {
		public VLService getService() {
			return VLService.this;
		}
	}

	private void startTimer() {
		LogUtil.d("startTimer");
		// After cancelTimer the timer is null, so the check below always passes and any earlier
		// timer is stopped first.
		cancelTimer();
		if (timer == null) {
			timer = new Timer();
			timerTask = new TimeTask();
			// A zero delay makes the first tick run at once, and every tick runs on the Timer's
			// own background thread.
			timer.schedule(timerTask, 0, TIME_INTERVAL);
		}
	}

	private void cancelTimer() {
		LogUtil.d("cancelTimer");
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			// Purge drops the cancelled tasks from the timer queue.
			timer.purge();
			timer = null;
		}
	}

	private class TimeTask extends TimerTask {
		@Override
		public void run() {
			TimeManager.GetInstance().addCurrentTime(TIME_INTERVAL);
			String currentTimeStr = DateUtil.msec2String(TimeManager.GetInstance().getCurrentTime(), "HH:mm:ss");
			// The format drops milliseconds, so any time within that second matches. Because ticks
			// are one second apart, exactly one tick falls in it, for example 00:29:59.400 becomes
			// 00:30:00.400.
			if ("00:30:00".equals(currentTimeStr)) {
				LogUtil.i("开始跨天更新数据::" + currentTimeStr);
				CacheManager.GetInstance().clear();
				ProgramManager.GetInstance().getTodayProgramInfo(ProgramManager.ProgramType.ALL);
				TimeManager.GetInstance().notifyKT();
			}
		}
	}
}
