package com.htc.ad.adcontroller;

/**
 *	Asynchronous task to perform check-resume action.
 */
class ResumeCheckTask implements Runnable {
	/**
	 * init starts this task, so loading the cached list happens off the caller's thread.
	 */
	final VideoAdDownloadManager manager;

	ResumeCheckTask(VideoAdDownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Check for downloads to resume.
		this.manager.checkResume();
	}

}
