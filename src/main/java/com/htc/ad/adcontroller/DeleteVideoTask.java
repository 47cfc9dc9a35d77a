package com.htc.ad.adcontroller;

/**
 *	Asynchronous task to perform delete video advertisement action.
 */
class DeleteVideoTask implements Runnable {
	final VideoAdDownloadManager manager;
	/**
	 * deleteVideo checked this index against the count then. It is not checked again when the task
	 * runs.
	 */
	final int index;

	DeleteVideoTask(VideoAdDownloadManager manager, int index) {
		this.manager = manager;
		this.index = index;
	}

	@Override
	public void run() {
		// Mark the cached video as deleted.
		this.manager.deleteDownloadedVideo(index);
	}

}
