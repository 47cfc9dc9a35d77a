package com.htc.ad.adcontroller;

/**
 *	Asynchronous task to perform save-after-response action.
 */
class SaveAfterResponseTask implements Runnable {
	/**
	 * setResponse starts this task once the new entries are in videoList, so they persist.
	 */
	final VideoAdDownloadManager manager;

	SaveAfterResponseTask(VideoAdDownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Save file node for starting to download.
		this.manager.saveToFile();
	}

}
