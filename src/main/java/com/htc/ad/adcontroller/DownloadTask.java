package com.htc.ad.adcontroller;

/**
 *	Asynchronous task to perform download action.
 */
class DownloadTask implements Runnable {
	final VideoAdDownloadManager manager;

	DownloadTask(VideoAdDownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Download
		this.manager.request.download();
	}

}
