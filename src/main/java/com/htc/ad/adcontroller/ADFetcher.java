/*
 * Builds ad requests for each ad type and sends each one on its own background thread, using the
 * app id, session, device id, engine and host that init supplies. Each fetch method bumps a shared
 * request counter, passes an ad type and size to fetchAd, and returns the new id so the caller can
 * match it to the response. fetchAd checks the count, the ad space id and the app id. A bad
 * parameter produces an error response that goes to the listener at once, on the calling thread.
 * reportUserData sends device and app details on a background thread, using the same host and ids.
 */
package com.htc.ad.adcontroller;

import android.content.Context;
import android.content.SharedPreferences;

import com.htc.ad.common.Logger;

class ADFetcher {
    private static final String logTag = "htcAD.ADFetcher";

	private Context context = null;
    private FetchListener listener = null;
    /**
     * Counts issued requests. It is bumped before each fetch, so the first id returned is 1.
     */
    private int requestId = 0;
    /**
     * Stays empty until init reads it from preferences, so requests built before init get an empty
     * host.
     */
    private String host = "";
    private String adSpaceId = "";
    private String appId = "";
    private String sessionId = "";
    private String deviceId = "";
    /**
     * Defaults to Unity, so before init the player tag starts with "unity-".
     */
    private GameEngineType engineType = GameEngineType.GAME_ENGINE_TYPE_UNITY;
    private String gameName = "";

    public ADFetcher(Context context)
    {
        Logger.getInstance().i(logTag,"ADFetcher");

        this.context = context;
        // Starts client id retrieval as soon as the fetcher is built, before any ad request
        // exists.
        ClientIdHelper.fetchClientId(context);
    }
    
    /**
     * Joins the engine prefix and the game name: Unreal with the name "Demo" gives "unreal-Demo".
     * An engine other than Unity or Unreal gives just the bare name.
     */
    private String getEngineTag() {
        String tag = "";

        switch (engineType) {
            case GAME_ENGINE_TYPE_UNITY:
                tag = "unity-";
                break;
            case GAME_ENGINE_TYPE_UNREAL:
                tag = "unreal-";
                break;
            default:
                break;
        }

        tag += gameName;

        return tag;
    }

    /**
     * Drops the response without a trace when no listener has been set.
     */
    private void notifyListener(ADFetcherResponse response, ADType adType) {
        if (listener != null)
            listener.onFetchCompleted(adType, response);
    }

    /**
     * Uses the requestId the caller has already bumped, so the id in an error response or in the
     * AdRequest equals the one the public method returns.
     */
    private void fetchAd(ADType adType, String adSpaceId, int width, int height, int count) {
        Logger.getInstance().i(logTag,"fetchAD adType = " + adType +
            ", width = " + width +
            ", height = " + height +
            ", mRequestID = " + requestId +
            ", count = " + count);

        // A null ad space id keeps the one from the previous fetch, so later calls may pass null
        // to reuse it.
        if(adSpaceId != null)
            this.adSpaceId = adSpaceId;

        // A count below one is rejected before any other check, with an error response that
        // carries this request's id.
        if(count < 1) {
            ADFetcherResponse response = new ADFetcherResponse();
            response.setID(requestId);
            response.setError(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_ERRORPARAMETERS);
            notifyListener(response, adType);
            return;
        }

        // Fails when no ad space id has ever been given, or when init has not supplied an app id.
        if(this.adSpaceId==null || this.adSpaceId.isEmpty() ||
            this.appId==null || this.appId.isEmpty())
        {
            Logger.getInstance().w(logTag,"parameter is empty!");    
            ADFetcherResponse response = new ADFetcherResponse();
            response.setID(requestId);
            response.setError(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_ERRORPARAMETERS);
            notifyListener(response, adType);
        }
        else {
            // The fetcher's listener is handed to the request. Unlike the error paths above, this
            // class does not notify it on this path.
            AdRequest adRequest = new AdRequest(context, host, RequestMethod.HTTPS_GET);
            adRequest.setListener(listener);
            adRequest.setRequestId(requestId);
            adRequest.setAdType(adType);
            adRequest.setPid(this.adSpaceId);
            adRequest.setAppId(this.appId);
            // The device id is passed through the sdk version setter.
            adRequest.setSdkVersion(this.deviceId);
            // The size is sent as width "x" height, so 1024 and 768 become "1024x768".
            adRequest.setResolution(width + "x" + height);
            adRequest.setCount(count);
            adRequest.setPlayer(getEngineTag());
            (new Thread(new FetchTask(this, adRequest))).start();
        }
    }

    /**
     * Banner, video, end-game, 3D model and mixed fetches send a fixed 1024x768 size.
     * Placement-style fetches take the caller's width and height.
     */
    int fetchBanner(String adSpaceId, int count)
    {
        Logger.getInstance().i(logTag,"fetchBanner");

        // Incremented before fetchAd so that the response and the returned id agree; a second call
        // returns 2.
        requestId++;

        fetchAd(ADType.AD_TYPE_BANNER, adSpaceId, 1024, 768, count);

        return requestId;
    }

    int fetchPlacement(String adSpaceId, int width, int height, int count) {
        Logger.getInstance().i(logTag,"fetchPlacement");

        requestId++;

        fetchAd(ADType.AD_TYPE_PLACEMENT, adSpaceId, width, height, count);

        return requestId;
    }

    /**
     * A null listener is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    void  setListener(FetchListener listener)
    {
        if(listener != null)
            this.listener = listener;
    }

    /**
     * Must run before fetching, because it supplies the app id that fetchAd checks and the host
     * that requests go to. Null strings keep their earlier values, but engineType is assigned even
     * when it is null.
     */
    void init(String appId, String sessionId, String deviceId, GameEngineType engineType, String gameName)
    {
        if(appId != null)
            this.appId = appId;

        if(sessionId != null)
            this.sessionId = sessionId;

        if(deviceId != null)
            this.deviceId = deviceId;

        this.engineType = engineType;

        if(gameName != null)
            this.gameName = gameName;

        SharedPreferences prefs = context.getSharedPreferences("HOST", Context.MODE_PRIVATE);
        // Reads the host from the same HOST preferences that ConfigManager uses, and falls back to
        // the built-in default when none is stored.
        String host = prefs.getString("host", "https://ads.example");
        Logger.getInstance().d(logTag,"init host = " + host);
        this.host = host;
    }

    /**
     * Sends device and app details with no request id or listener. The session id fills the sdk
     * product field and the device id fills the sdk version field.
     */
    void reportUserData(String appPlatform, String appVersion, String deviceManufacturer, String deviceProduct, String deviceOsVersion)
    {
        Logger.getInstance().i(logTag,"reportUserData");

        UserDataRequest userDataRequest = new UserDataRequest(context, host);
        userDataRequest.setSdkProduct(this.sessionId);
        userDataRequest.setSdkVersion(this.deviceId);
        userDataRequest.setAppId(this.appId);
        userDataRequest.setAppPlatform(appPlatform);
        userDataRequest.setAppVersion(appVersion);
        userDataRequest.setDeviceManufacturer(deviceManufacturer);
        userDataRequest.setDeviceProduct(deviceProduct);
        userDataRequest.setDeviceOsVersion(deviceOsVersion);
        (new Thread(new ReportUserDataTask(this, userDataRequest))).start();
    }


    int fetchVideo(String adSpaceId, int count) {
        Logger.getInstance().i(logTag,"fetchVideo");

        requestId++;

        fetchAd(ADType.AD_TYPE_VIDEO, adSpaceId, 1024, 768, count);

        return requestId;
    }

    int fetch3DPlacement(String adSpaceId, int width, int height, int count) {
        Logger.getInstance().i(logTag,"fetch3DPlacement");

        requestId++;

        fetchAd(ADType.AD_TYPE_3DPLACEMENT, adSpaceId, width, height, count);

        return requestId;
    }

    /**
     * 360 video asks for a fixed 1920x960 size, twice as wide as it is tall.
     */
    int fetch360Video(String adSpaceId, int count) {
        Logger.getInstance().i(logTag,"fetch360Video");

        requestId++;

        fetchAd(ADType.AD_TYPE_360VIDEO, adSpaceId, 1920, 960, count);

        return requestId;
    }

    int fetchExpandADInScene(String adSpaceId, int width, int height, int count) {
        Logger.getInstance().i(logTag,"fetchExpandADInScene");

        requestId++;

        fetchAd(ADType.AD_TYPE_EXPANDADINSCENE, adSpaceId, width, height, count);

        return requestId;
    }

    int fetchEndGame(String adSpaceId, int count) {
        Logger.getInstance().i(logTag,"fetchEndGame");

        requestId++;

        fetchAd(ADType.AD_TYPE_ENDGAME, adSpaceId, 1024, 768, count);

        return requestId;
    }

    int fetchExpandADInApp(String adSpaceId, int width, int height, int count) {
        Logger.getInstance().i(logTag,"fetchExpandADInApp");

        requestId++;

        fetchAd(ADType.AD_TYPE_EXPANDADINAPP, adSpaceId, width, height, count);

        return requestId;
    }

    int fetch3DModel(String adSpaceId, int count) {
        Logger.getInstance().i(logTag,"fetch3DModel");

        requestId++;

        fetchAd(ADType.AD_TYPE_3DMODEL, adSpaceId, 1024, 768, count);

        return requestId;
    }

    int fetchMixed(String adSpaceId, int count) {
        Logger.getInstance().i(logTag,"fetchMixed");

        requestId++;

        fetchAd(ADType.AD_TYPE_MIXED, adSpaceId, 1024, 768, count);

        return requestId;
    }
}
