/*
 * Process-wide clock that starts from the system time at class load and advances in
 * caller-supplied steps, plus a list of day-change listeners.
 */
package com.cylalor.tv.model.time;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地时钟（由 VLService 每秒推进）及跨天通知
 */
public class TimeManager {
	public interface KTListener {
		void onKT();
	}

	private static TimeManager instance = new TimeManager();
	private long currentTime = System.currentTimeMillis();
	private List<KTListener> listeners = new ArrayList<KTListener>();

	private TimeManager() {
	}

	public static TimeManager GetInstance() {
		return instance;
	}

	public synchronized void addCurrentTime(int msec) {
		currentTime += msec;
	}

	public synchronized long getCurrentTime() {
		return currentTime;
	}

	public void addKTListener(KTListener listener) {
		listeners.add(listener);
	}

	/** 跨天：通知各监听者 */
	public void notifyKT() {
		// Iterating a copy lets a listener register another during the callback without breaking
		// the loop.
		for (KTListener listener : new ArrayList<KTListener>(listeners)) {
			listener.onKT();
		}
	}
}
