/*
 * Builds one ad request, sends it to the ad server over HTTP and passes the parsed result to a
 * listener. Callers set fields through the setters and then call send. send checks connectivity
 * and calls sendRequest, which builds the parameters and URL and issues either a GET with a query
 * string or a JSON POST. On an HTTP 200 the body is stored in responseJson, and handleResponse
 * parses it with ADJsonTranslator. The response object starts marked as failed, and notifyListener
 * runs at the end of send even when an exception occurred.
 */
package com.htc.ad.adcontroller;

import android.content.Context;

import com.htc.ad.common.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class to send advertisement request
 */
class AdRequest
{
  private static final String TAG = "htcAD.ADRequset";
  private Context             context         = null;
  private String              host            = "";
  /**
   * sendRequest chooses between a GET with a query string and a JSON POST based on this value.
   */
  private RequestMethod       method          = RequestMethod.METHOD_TYPE_UNKNOWN;
  /**
   * Reset on each sendRequest call: for GET it carries the pid segment and the query string,
   * otherwise it is the fixed ad path.
   */
  private String              requestUrl;
  private FetchListener       listener        = null;
  private int                 requestId       = 0;
  /**
   * Replaced only by setAdType with a known type, and sent as the adtype parameter through its
   * toString.
   */
  private ADType              adType          = ADType.AD_TYPE_UNKNOWN;
  private String              pid             = "";
  private String              appId           = "";
  private String              sdkVersion      = "";
  private String              resolution      = "";
  /**
   * Stays zero unless setCount receives a positive value, and is sent as a decimal string.
   */
  private int                 count           = 0;
  /**
   * Filled from ClientIdHelper inside sendRequest, then also handed to the translator in
   * handleResponse.
   */
  private String              clientId        = "";
  private String              player          = "";
  /**
   * Raw map rebuilt by buildParams on every sendRequest, with string keys and string values.
   */
  private HashMap             params;
  /**
   * Body of the last HTTP 200 response, which handleResponse reads after sendRequest returns true.
   */
  private String responseJson;

  /**
   * Create a ad request
   * @param  context Context of application
   * @param  url     Ad server URL
   * @param  method  Request method
   */
  public AdRequest(Context context, String url, RequestMethod method)
  {
    Logger.getInstance().d(TAG, "ADRequest host:" + url);
    this.context = context;
    host = url;
    this.method = method;
  }

  /**
   * Puts the pid value as the last path segment, then adds the other entries as key=value pairs
   * joined by '&'; values are not URL-encoded. Example: host "h" with entries pid=7, count=3,
   * os=android in that iteration order gives "h/api/adservice/v1/ad/7?count=3&os=android".
   */
  private String buildUrl(String host, HashMap params)
  {
    // An empty map holds no pid, so the bare host is returned.
    if (params != null && params.isEmpty())
    {
      Logger.getInstance().w(TAG, "no parameter!");
      return host;
    }

    String url = host + "/api/adservice/v1/ad/" + (String) params.get("pid") + "?";

    if (params != null)
    {
      Set<Map.Entry<String, String>> set = params.entrySet();
      Iterator<Map.Entry<String, String>> it = set.iterator();

      while (it.hasNext())
      {
        Map.Entry<String, String> entry = it.next();
        String key = entry.getKey().toString();
        String value = entry.getValue().toString();

        Logger.getInstance().d(TAG, key + " : " + value);

        if (key != (String) "pid")
        {
          // The separator is added only when another entry follows in the iteration.
          url = (it.hasNext()) ? url + key + "=" + value + "&" : url + key + "=" + value;
        }
      }
    }
    return url;
  }

  /**
   * Parses the stored responseJson, passing the wlan0 MAC address and client ID to the translator.
   * It copies the raw JSON and the parse error into the caller's response, then appends each
   * parsed AD in list order. It must run only after sendRequest returned true.
   */
  private void handleResponse(ADFetcherResponse response) {
      ADJsonTranslator translator = new ADJsonTranslator(context);
      translator.setMacAddress(NetworkUtils.getWlanMacAddress());
      translator.setClientId(clientId);
      ADFetcherResponse2 parseResult = translator.parseAdResponse(responseJson);

      response.setResponseJson(responseJson);
      // Overwrites the failed state set in send with the parser's own verdict.
      response.setError(parseResult.getError());
      Logger.getInstance().i(TAG, "AD count: " + parseResult.getAdCount());
      if (parseResult.getAdCount() > 0)
      {
        ArrayList<AD> adList = parseResult.getAdList();

        for (int i = 0; i < adList.size(); i++)
        {
          response.appendAD((AD) adList.get(i));
        }
      }
  }

  /**
   * Does nothing without a listener; when there is one, the callback runs on the thread that
   * called send.
   */
  private void notifyListener(ADFetcherResponse response, ADType adType) {
    if (listener != null) {
        listener.onFetchCompleted(adType, response);
    }
  }

  /**
   * Returns true only for HTTP 200, after storing the body in responseJson; any other status
   * returns false without reading the body. Connect and read timeouts are each 5 seconds.
   */
  private boolean sendRequest() throws IOException, InterruptedException, JSONException
  {
    if (method == RequestMethod.HTTPS_GET)
    {
      // Polls up to 10 times at 200 ms, 2 seconds in all, for the background client ID fetch; if
      // it hasn't finished, the current value, initially empty, is sent.
      for (int i = 0; !ClientIdHelper.isFetched() && i < 10; ++i) {
          Thread.sleep(200);
      }
      clientId = ClientIdHelper.getClientId();
      buildParams();
      requestUrl = buildUrl(host, params);
    }
    else
    {
        // POST carries the parameters in the JSON body, so the URL gets no pid segment and no
        // query string.
        buildParams();
        requestUrl = host + "/api/adservice/v1/ad/";
    }
    Logger.getInstance().d(TAG, "mRequest:" + requestUrl);
    URL url = new URL(requestUrl);
    HttpURLConnection con = (HttpURLConnection) url.openConnection();

    con.setConnectTimeout(5000);
    con.setReadTimeout(5000);
    if (method == RequestMethod.HTTPS_GET)
    {
      con.setRequestMethod("GET");
    } else if (method == RequestMethod.HTTPS_POST)
    {
      con.setDoOutput(true);
      con.setDoInput(true);
      con.setUseCaches(false);
      con.setAllowUserInteraction(false);
      con.setRequestProperty("Content-Type", "application/json");

      con.setRequestMethod("POST");
      // Connects first, then writes the body through the open connection's output stream.
      con.connect();

      JSONObject jo = new JSONObject();
      // Every parameter, pid included, becomes a string member of the JSON object.
      for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params.entrySet())
      {
        String key = entry.getKey().toString();
        String value = entry.getValue().toString();

        Logger.getInstance().d(TAG, key + " : " + value);

        jo.put(key, value);
      }
      Logger.getInstance().d(TAG, jo.toString());
      // getBytes encodes with the platform default charset.
      byte[] outputJsonData = jo.toString().getBytes();
      OutputStream out = con.getOutputStream();
      out.write(outputJsonData);
      out.flush();
      out.close();
    } else
    {
      Logger.getInstance().e(TAG, "unknown method type!");
    }

    // getResponseCode sends the request if it hasn't gone out yet and waits for the status line.
    int responseCode = con.getResponseCode();
    String responseMessage = con.getResponseMessage();
    Logger.getInstance().d(TAG, "ADRequest ResponseCode:" + Integer.toString(responseCode));
    Logger.getInstance().d(TAG, "ADRequest ResponseMessage:" + responseMessage);

    if (responseCode == HttpURLConnection.HTTP_OK) {
      responseJson = NetworkUtils.readStream(con.getInputStream());
      return true;
    }
    return false;
  }

  private void buildParams()
  {
    // Snapshots the current field values into a fresh map, so setter changes made after this point
    // don't reach this request; os and ua are fixed values.
    params = new HashMap();

    params.put("adtype", this.adType.toString());
    params.put("pid", this.pid);
    params.put("appid", this.appId);
    params.put("os", "android");
    params.put("ua", "console");
    params.put("sdk", this.sdkVersion);
    params.put("res", this.resolution);
    params.put("count", Integer.toString(this.count));
    params.put("client_id", this.clientId);
    params.put("player", this.player);
  }

  /**
   * Send a request to adserver and notify the response to the listener
   */
  void send()
  {
    Logger.getInstance().i(TAG, "send");
    ADFetcherResponse response = new ADFetcherResponse();

    response.setID(requestId);
    // Starts as failed so that non-200 codes and exceptions both reach the listener as failures.
    response.setError(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_FAILED);

    try
    {
      if (NetworkUtils.isNetworkAvailable(context))
      {
        // A false result skips parsing and leaves the failed error in place.
        if (sendRequest() == true) {
            handleResponse(response);
        }
      } else
      {
        Logger.getInstance().i(TAG, "connection is not available");
        response.setError(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_NOINTERNET);
      }
    } catch (Exception e)
    {
        e.printStackTrace();
        Logger.getInstance().e(TAG, e.toString());
    }
    // Runs once per send, after the try block, whichever branch was taken.
    notifyListener(response, adType);
  }

  /**
   * Set a listener to handle the ad response
   * @param listener listener
   */
  void setListener(FetchListener listener) {
      this.listener = listener;
  }

  /**
   * Set the ad type of this ad request
   * @param adType
   */
  void setAdType(ADType adType)
  {
      // AD_TYPE_UNKNOWN is ignored and the previous type is kept.
      if (adType != ADType.AD_TYPE_UNKNOWN)
      this.adType = adType;
  }

  /**
   * Set unique id for each request
   * @param requestId
   */
  void setRequestId(int requestId)
  {
    this.requestId = requestId;
  }

  /**
   * Set ad site PID
   * @param pid site PID
   */
  void setPid(String pid)
  {
      // A null pid is ignored, keeping the previous value, so buildParams never stores a null pid.
      if (pid != null)
      {
      this.pid = pid;
    }
  }

  /**
   * Set max ad numbers
   * @param count
   */
  void setCount(int count)
  {
      // Zero or negative counts are ignored, keeping the previous value.
      if (count > 0)
      {
      this.count = count;
    }
  }

  /**
   * Set application id
   * @param appId App ID
   */
  void setAppId(String appId)
  {
      if (appId != null)
      {
      this.appId = appId;
    }
  }

  /**
   * Set current sdk version
   * @param sdkVersion SDK version
   */
  void setSdkVersion(String sdkVersion)
  {
      if (sdkVersion != null)
      {
      this.sdkVersion = sdkVersion;
    }
  }

  /**
   * Set current player resolution
   * @param resolution player resolution
   */
  void setResolution(String resolution)
  {
      if (resolution != null)
      {
      this.resolution = resolution;
    }
  }

  /**
   * Set the player parameter
   * @param player player
   */
  void setPlayer(String player)
  {
      if (player != null)
      {
           this.player = player;
      }
  }
}
