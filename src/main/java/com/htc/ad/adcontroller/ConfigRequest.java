/*
 * Fetches the ad display settings from the server's config endpoint and merges them into
 * ConfigManager. fetchConfig makes a blocking GET call, so it belongs off the main thread. It
 * starts from ConfigManager's current values, overwrites only those the JSON reply contains, and
 * passes the full set to updateConfig. updateConfig persists them and resets the TTL clock. Any
 * network, URL or JSON failure is logged and leaves both the settings and the timestamp untouched.
 */
package com.htc.ad.adcontroller;

import android.content.Context;

import com.htc.ad.common.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigRequest {
    private static final String logTag = "htcAD.ADConfigRequest";

    /**
     * JSON field names used in the server reply. They differ from the preference keys
     * ConfigManager stores its values under.
     */
    private static final String baseUriKey = "Ad_Baseuri";
    private static final String ttlKey = "Ad_Config_TTL";
    private static final String placementEffectKey = "Ad_Place_Effect_Minisec";
    private static final String videoEffectKey = "Ad_Video_Effect_Percent";
    private static final String placementTrackAngleKey = "MobileVR_2DPlace_VTrack_Angel";
    private static final String placementTrackRatioKey = "MobileVR_2DPlace_VTrack_Ratio";
    private static final String videoTrackAngleKey = "MobileVR_2DVideo_VTrack_Angel";
    private static final String videoTrackRatioKey = "MobileVR_2DVideo_VTrack_Ratio";
    private static final String skipMillisKey = "Mobile_Skip_Minisec";
    private static final String control360AngleKey = "MobileVR_360Video_Contro_Angel";
    private static final String control360SecondKey = "MobileVR_360Video_Contro_Second";
    private static final String loadingMillisKey = "Mobile_Loading_Minisec";
    private static final String model3dEffectKey = "3D_Model_EFT_View_Minisec";
    private static final String model3dSkipKey = "3D_Model_Skip_Minisec";

    private Context context;
    private String requestUrl;

    public ConfigRequest(Context context, String host) {
        Logger.getInstance().i(logTag,"ADConfigRequest()");
        this.context = context;
        // The host is used as given: a host H yields H followed by "/api/adconfig/v1/get/", with
        // no check for a trailing slash.
        this.requestUrl = host + "/api/adconfig/v1/get/";
        Logger.getInstance().d(logTag,"ADConfigRequest " + this.requestUrl);
    }

    public void fetchConfig() {
        try {
            // Without a network the request is skipped and only logged. The stored timestamp stays
            // old, so the next ConfigManager load asks again.
            if(NetworkUtils.isNetworkAvailable(context))
            {
                int responseCode;
                String responseMessage;
                String result;

                HttpURLConnection urlConnection;

                URL url = new URL(requestUrl);

                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestProperty("Accept","application/json");
                urlConnection.setRequestProperty("X-HTC-VAD-Device-Platform", "and");
                urlConnection.setRequestMethod("GET");
                urlConnection.setUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                // Five-second limits on connecting and on reading cap how long the calling thread
                // blocks.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                urlConnection.connect();

                responseCode = urlConnection.getResponseCode();
                responseMessage = urlConnection.getResponseMessage();
                // HttpURLConnection throws IOException here for error status codes, and the catch
                // below only logs it, so such replies change nothing.
                InputStream inputStream = urlConnection.getInputStream();
                result = NetworkUtils.readStream(inputStream);

                Logger.getInstance().d(logTag, "ResponseCode:" + Integer.toString(responseCode));
                Logger.getInstance().d(logTag, "ResponseMessage:" + responseMessage);
                Logger.getInstance().d(logTag, "Respone:" + result);

                String baseUri;
                int ttl;
                int placementEftMillis;
                int videoEftPercent;
                int placementTrackAngle;
                float placementTrackRatio;
                int videoTrackAngle;
                float videoTrackRatio;
                int skipMillis;
                int control360Angle;
                int control360Millis;
                int loadingMillis;
                int model3dEffectMillis;
                int model3dSkipMillis;

                // Seeds every value from the current settings, so fields absent from the reply
                // keep their values when updateConfig overwrites all of them.
                ConfigManager configManager = ConfigManager.getInstance(context);
                baseUri = configManager.getBaseUri();
                ttl = configManager.getTtl();
                placementEftMillis = configManager.getPlacementEffectMillis();
                videoEftPercent = configManager.getVideoEffectPercent();
                placementTrackAngle = configManager.getPlacementTrackAngle();
                placementTrackRatio = configManager.getPlacementTrackRatio();
                videoTrackAngle = configManager.getVideoTrackAngle();
                videoTrackRatio = configManager.getVideoTrackRatio();
                skipMillis = configManager.getSkipMillis();
                control360Angle = configManager.getControl360Angle();
                control360Millis = configManager.getControl360Millis();
                loadingMillis = configManager.getLoadingMillis();
                model3dEffectMillis = configManager.getModel3dEffectMillis();
                model3dSkipMillis = configManager.getModel3dSkipMillis();

                // Throws JSONException if the body is not a JSON object, which abandons the whole
                // update.
                JSONObject json = new JSONObject(result);

                // If a key is present but its value cannot be read as the expected type, getString
                // or getInt throws, and the whole reply is discarded, not just that field.
                if (json.has(baseUriKey)) { baseUri = json.getString(baseUriKey); }
                if(json.has(ttlKey)) { ttl = json.getInt(ttlKey); }
                if (json.has(placementEffectKey)) { placementEftMillis = json.getInt(placementEffectKey); }
                if (json.has(videoEffectKey)) { videoEftPercent = json.getInt(videoEffectKey); }
                if(json.has(placementTrackAngleKey)) { placementTrackAngle = json.getInt(placementTrackAngleKey); }
                // Ratios arrive as doubles and are narrowed to float, so 0.1 becomes 0.1f.
                if(json.has(placementTrackRatioKey)) { placementTrackRatio = (float)json.getDouble(placementTrackRatioKey); }
                if (json.has(videoTrackAngleKey)) { videoTrackAngle = json.getInt(videoTrackAngleKey); }
                if (json.has(videoTrackRatioKey)) { videoTrackRatio = (float)json.getDouble(videoTrackRatioKey); }
                if (json.has(skipMillisKey)) { skipMillis = json.getInt(skipMillisKey); }
                if (json.has(control360AngleKey)) { control360Angle = json.getInt(control360AngleKey); }
                if (json.has(control360SecondKey)) { control360Millis = json.getInt(control360SecondKey); }
                if (json.has(loadingMillisKey)) { loadingMillis = json.getInt(loadingMillisKey); }
                if (json.has(model3dEffectKey)) { model3dEffectMillis = json.getInt(model3dEffectKey); }
                if (json.has(model3dSkipKey)) { model3dSkipMillis = json.getInt(model3dSkipKey); }

                // Runs even when the reply held none of the keys. That still persists the current
                // values and restarts the TTL.
                configManager.updateConfig(baseUri, ttl, placementEftMillis, videoEftPercent, placementTrackAngle, placementTrackRatio, videoTrackAngle, videoTrackRatio, skipMillis, control360Angle, control360Millis, loadingMillis, model3dEffectMillis, model3dSkipMillis);
            }
            else {
                Logger.getInstance().i(logTag,"connection is not available");
            }
        } catch (MalformedURLException e) {
            // Each failure is logged and swallowed. The caller gets no signal, and no setting or
            // timestamp is written.
            Logger.getInstance().e(logTag,e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.getInstance().e(logTag,e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            Logger.getInstance().e(logTag,e.getMessage());
            e.printStackTrace();
        }
    }
}
