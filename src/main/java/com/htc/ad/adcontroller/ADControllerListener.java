/*
 * Callback pairing each fetch result with the ad type it was fetched for.
 */
package com.htc.ad.adcontroller;

/**
 * Set on ADController; gets each fetch result that update() takes from the queue of its ad type.
 */
public interface ADControllerListener {
    void OnFetchADCompleted(ADType adType, ADFetcherResponse response);
}
