package com.htc.ad.adcontroller;

/**
 *	Video ad ready listener.
 */
interface VideoAdReadyListener {

	/**
	 *	Video ad ready callback method.
	 */
	public void onReady();

}
