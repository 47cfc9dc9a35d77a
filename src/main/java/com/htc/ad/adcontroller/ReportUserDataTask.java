/*
 * Runnable that sends one user data report on the background thread that ADFetcher.reportUserData
 * starts for it.
 */
package com.htc.ad.adcontroller;

class ReportUserDataTask implements Runnable
{
    final ADFetcher fetcher;
    final UserDataRequest request;

    ReportUserDataTask(ADFetcher fetcher, UserDataRequest request)
    {
        this.fetcher = fetcher;
        this.request = request;
    }

    public void run()
    {
        request.send();
    }
}
