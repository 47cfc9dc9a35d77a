/*
 * Sends a single GET to a tracking URL when a network is connected and only logs the outcome;
 * nothing is returned or parsed.
 */
package com.htc.ad.adcontroller;

import android.content.Context;

import com.htc.ad.common.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This Class to send tracking parameter
 */
class TrackingRequest
{
  private static final String TAG = "htcAD.ADTrackingRequest";
  private Context             context     = null;
  private String              url         = "";

  /**
   * Create a tracking request
   * @param  context Context of application
   * @param  url     Tracking URL
   */
  public TrackingRequest(Context context, String url)
  {
    Logger.getInstance().i(TAG, "ADTrackingRequest");
    this.context = context;
    // The URL is stored as given; this class does not fill any placeholders in it.
    this.url = url;
    Logger.getInstance().d(TAG, this.url);
  }

  /**
   * Send the tracking request
   */
  void send()
  {
    Logger.getInstance().i(TAG, "send");
    try
    {
      if (NetworkUtils.isNetworkAvailable(context))
      {
        URL url = new URL(this.url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("GET");
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);

        // Reading the status code sends the request. For an error status getInputStream then
        // throws, so the code and message logs are skipped and the catch logs the exception
        // instead.
        int responseCode = connection.getResponseCode();
        String responseMessage = connection.getResponseMessage();

        connection.getInputStream();

        Logger.getInstance().d(TAG, "ADTrackingRequest ResponseCode:" + Integer.toString(responseCode));
        Logger.getInstance().d(TAG, "ADTrackingRequest ResponseMessage:" + responseMessage);
      } else
      {
        Logger.getInstance().i(TAG, "connection is not available");
      }
    } catch (Exception e)
    {
      // Errors, including a malformed URL, are only logged; the caller gets no signal.
      e.printStackTrace();
      Logger.getInstance().e(TAG, e.toString());
    }
  }
}
