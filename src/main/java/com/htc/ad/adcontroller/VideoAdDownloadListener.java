package com.htc.ad.adcontroller;

/**
 *	Video ad download listener.
 */
interface VideoAdDownloadListener {

	/**
	 *	Video ad download complete callback method.
	 */
	public void onDownloadCompleted(VideoAdDownloadResult result, int index);

}
