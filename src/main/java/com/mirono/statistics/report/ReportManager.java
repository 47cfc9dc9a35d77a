/*
 * Queues statistics reports onto one shared background thread, so GET and POST reports run
 * strictly one after another in submission order. The singleton's executor is created by init, or
 * lazily by the first report. release stops it only until the next report arrives, which starts a
 * fresh thread. Each task catches and logs its own failure, so one bad report never stops the
 * queue.
 */
package com.mirono.statistics.report;

import android.content.Context;

import com.mirono.statistics.config.Config;
import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.statistics.util.BaseHttpInputString;
import com.mirono.statistics.util.StringPrint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报队列: GET (广告上报) 与 POST (播放会话、状态、心跳) 依次在一个后台线程中发送
 */
public class ReportManager {
	private static ReportManager instance = new ReportManager();
	private ExecutorService mExecutor = null;
	private Context mContext = null;

	private ReportManager() {
	}

	public static ReportManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		mContext = context;
		if (mExecutor == null) {
			mExecutor = Executors.newSingleThreadExecutor();
		}
	}

	/**
	 * 停止上报线程, 已排队的上报发送完后结束
	 */
	public synchronized void release() {
		if (mExecutor != null) {
			mExecutor.shutdown();
			mExecutor = null;
		}
	}

	public void doGetReport(final String url) {
		execute(new Runnable() {
			@Override
			public void run() {
				try {
					StringPrint.print("doGetReport " + url + " == " + BaseHttpInputString.read_web(url));
				} catch (Exception e) {
					StringPrint.print("doGetReport " + url + " failed: " + e);
				}
			}
		});
	}

	public void doPostReport(final String url, final String json) {
		execute(new Runnable() {
			@Override
			public void run() {
				try {
					StringPrint.print("doPostReport " + url + " " + json + " == "
							+ new PageMessageParse().parse(url, json));
				} catch (Exception e) {
					StringPrint.print("doPostReport " + url + " failed: " + e);
				}
			}
		});
	}

	/**
	 * Synchronized like init and release, so a task is never handed to an executor that release
	 * has just shut down and set to null.
	 */
	private synchronized void execute(Runnable task) {
		if (mExecutor == null) {
			init(mContext);
		}
		mExecutor.execute(task);
	}
}
