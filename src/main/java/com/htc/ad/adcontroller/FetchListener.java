/*
 * Callback that receives each fetch response together with its ad type.
 */
package com.htc.ad.adcontroller;

interface FetchListener {
    void onFetchCompleted(ADType adType, ADFetcherResponse result);
}
