/*
 * Runnable that sends one ad request on the thread ADFetcher starts for it.
 */
package com.htc.ad.adcontroller;

class FetchTask implements Runnable
{
    final ADFetcher fetcher;
    final AdRequest request;

    FetchTask(ADFetcher fetcher, AdRequest request)
    {
        this.fetcher = fetcher;
        this.request = request;
    }

    public void run()
    {
        request.send();
    }
}
