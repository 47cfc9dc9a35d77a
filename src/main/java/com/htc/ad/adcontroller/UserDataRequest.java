/*
 * Posts a user profile as JSON to the ad server's profile endpoint: SDK, app and device fields,
 * location and client ID. Callers fill fields through the null-ignoring setters, then call send.
 * send checks connectivity, takes a location fix if one is available and waits briefly for the
 * shared client ID. It then builds the map with fillParams and writes it as one JSON object. The
 * response is only logged; every failure is caught and logged, and send returns nothing.
 */
package com.htc.ad.adcontroller;

import android.content.Context;
import android.location.Location;

import com.htc.ad.common.LocationAccuracy;
import com.htc.ad.common.LocationHelper;
import com.htc.ad.common.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * This Class to send Userdata parameter
 */
class UserDataRequest
{
  private static final String TAG = "htcAD.UserDataRequest";
  private Context             context     = null;
  private String              baseUrl     = "";
  private String              requestUrl  = "";
  private String              sdkProduct      = "";
  private String              sdkVersion      = "";
  private String              appId           = "";
  private String              appPlatform     = "";
  private String              appVersion      = "";
  private String              deviceManufacturer = "";
  private String              deviceProduct      = "";
  private String              deviceOsVersion      = "";
  /**
   * These coordinates stay 0.0 until a location fix arrives during send, and the fix's values are
   * then kept for later sends on the same object.
   */
  private double              latitude       = 0.0;
  private double              longitude      = 0.0;
  private String              clientId     = "";
  /**
   * Rebuilt by fillParams on each send; every value, coordinates included, is a string.
   */
  private HashMap params;

  /**
   * Create a user data request
   * @param  context Context of application
   * @param  baseUrl  Ad server URL
   */
  public UserDataRequest(Context context, String baseUrl)
  {
    this.context = context;
    this.baseUrl = baseUrl;
  }

  /**
   * Copies the current fields into a fresh map under their JSON key names, and the map built here
   * replaces the first one assigned to params. Coordinates are stored as strings and turned back
   * into numbers in send; for example, latitude 25.03 becomes "25.03" here and 25.03 in the JSON.
   */
  private void fillParams()
  {
    this.params = new HashMap();
    HashMap values = new HashMap();

    values.put("sdkProduct", this.sdkProduct);
    values.put("sdkVersion", this.sdkVersion);
    values.put("appId", this.appId);
    values.put("appPlatform", this.appPlatform);
    values.put("appVersion", this.appVersion);
    values.put("deviceManufacturer", this.deviceManufacturer);
    values.put("deviceProduct", this.deviceProduct);
    values.put("deviceOsVersion", this.deviceOsVersion);
    values.put("geoLat", String.valueOf(this.latitude));
    values.put("geoLon", String.valueOf(this.longitude));
    // The client ID goes out under the key id.
    values.put("id", this.clientId);
    this.params = values;
  }

  /**
   * Send the user data to adserver
   */
  void send()
  {
    Logger.getInstance().i(TAG, "send");
    try
    {
      if (NetworkUtils.isNetworkAvailable(context))
      {
        // A null fix leaves the earlier coordinates in place, which start at 0.0.
        Location location = LocationHelper.getInstance().getLocation(context, 8, LocationAccuracy.NORMAL);

        if (location != null)
        {
          Logger.getInstance().i(TAG, "location getAccuracy = " + location.getAccuracy());
          Logger.getInstance().d(TAG, "location getLongitude = " + location.getLongitude());
          Logger.getInstance().d(TAG, "location getLatitude = " + location.getLatitude());
          longitude = location.getLongitude();
          latitude = location.getLatitude();
        }
        // Same bounded wait as AdRequest: up to 10 polls of 200 ms, 2 seconds in all, after which
        // whatever ID is present is used, empty if the fetch hasn't finished.
        for (int i = 0; !ClientIdHelper.isFetched() && i < 10; ++i) {
            Thread.sleep(200);
        }
        clientId = ClientIdHelper.getClientId();
        fillParams();
        requestUrl = baseUrl + "/api/adprofile/v1/add/";
        URL url = new URL(requestUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();

        con.setConnectTimeout(5000);
        con.setReadTimeout(5000);
        con.setDoOutput(true);
        con.setDoInput(true);
        con.setUseCaches(false);
        con.setAllowUserInteraction(false);
        con.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        con.setRequestMethod("POST");
        // Connects before the body is written, and enables both output and input so the reply can
        // be read after posting.
        con.connect();

        JSONObject jo = new JSONObject();
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params.entrySet())
        {
          String key = entry.getKey().toString();
          String value = entry.getValue().toString();

          Logger.getInstance().d(TAG, key + " : " + value);
          // geoLat and geoLon are parsed back to doubles so they go out as JSON numbers, e.g.
          // "25.03" is sent as 25.03; every other value stays a string.
          if (!key.equals("geoLat") && !key.equals("geoLon"))
          {
            jo.put(key, value);
          }
          else
          {
            jo.put(key, Double.parseDouble(value));
          }
        }
        Logger.getInstance().d(TAG, jo.toString());

        byte[] outputJsonData = jo.toString().getBytes();
        OutputStream out = con.getOutputStream();
        out.write(outputJsonData);
        out.flush();
        out.close();

        // For an error status, getInputStream throws, so the catch logs the exception in place of
        // the body.
        int responseCode = con.getResponseCode();
        String responseMessage = con.getResponseMessage();
        String responseBody = NetworkUtils.readStream(con.getInputStream());

        Logger.getInstance().d(TAG, "UserDataRequest ResponseCode:" + Integer.toString(responseCode));
        Logger.getInstance().d(TAG, "UserDataRequest ResponseMessage:" + responseMessage);
        Logger.getInstance().d(TAG, responseBody);
      } else
      {
        Logger.getInstance().i(TAG, "connection is not available");
      }
    } catch (Exception e)
    {
      // InterruptedException from the wait, along with JSON, URL and I/O errors, all end here, and
      // nothing is retried.
      e.printStackTrace();
      Logger.getInstance().e(TAG, e.toString());
    }
  }

   /**
   * Set SDK product name
   * @param product product name
   */
  void setSdkProduct(String product)
  {
      // Null is ignored and the earlier value kept, which starts as an empty string; the other
      // setters behave the same way.
      if (product != null) {
          this.sdkProduct = product;
      }
  }

  /**
   * Set SDK version
   * @param version SDK version
   */
  void setSdkVersion(String version)
  {
      if (version != null)
      {
            this.sdkVersion = version;
      }
  }

  /**
   * Set application ID
   * @param appId application ID
   */
  void setAppId(String appId)
  {
      if (appId != null)
      {
            this.appId = appId;
      }
  }

  /**
   * Set application platform
   * @param platform application platform
   */
  void setAppPlatform(String platform)
  {
      if (platform != null)
      {
            this.appPlatform = platform;
      }
  }

  /**
   * Set application version
   * @param version application version
   */
  void setAppVersion(String version)
  {
      if (version != null) {
            this.appVersion = version;
      }
  }

  /**
   * Set device manufacturer
   * @param manuf device manufacturer
   */
  void setDeviceManufacturer(String manuf)
  {
      if (manuf != null) {
            this.deviceManufacturer = manuf;
      }
  }

  /**
   * Set device product
   * @param product device product
   */
  void setDeviceProduct(String product)
  {
      if (product != null)
      {
            this.deviceProduct = product;
      }
  }

  /**
   * Set device OS version
   * @param version OS version
   */
  void setDeviceOsVersion(String version)
  {
      if (version != null)
      {
         this.deviceOsVersion = version;
      }
  }
}
