package com.htc.ad.adcontroller;

/**
 *	Video ad status change listener.
 */
interface VideoAdStatusListener {

	/**
	 *	Status changed callback method.
	 */
	public void onStatusChanged(VideoAdDownloadStatus videoAdDownloadStatus);

}
