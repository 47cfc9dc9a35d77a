/*
 * Single-method callback for one advertising id lookup.
 */
package com.htc.ad.common;

/**
 * Gets the result of AdInfoFetcher.fetchAdInfo: null when the advertising id cannot be read.
 */
public interface AdInfoFetchListener {
    void onFetchAdInfoCompleted(AdInfo adInfo);
}
