package com.htc.ad.adcontroller;

/**
 *	Asynchronous task to perform save-after-download action.
 */
class SaveAfterDownloadTask implements Runnable {
	/**
	 * Started after onDownloadCompleted updates statuses, this persists Completed and the next
	 * Downloading entry.
	 */
	final VideoAdDownloadManager manager;

	SaveAfterDownloadTask(VideoAdDownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Save file node after download complete.
		this.manager.saveToFile();
	}

}
