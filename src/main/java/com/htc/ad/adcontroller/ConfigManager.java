/*
 * Holds the ad display settings as one process-wide instance: effect times, tracking angles and
 * ratios, skip and loading delays, and 360 and 3D model timings. On creation it loads them from
 * the ADCONFIG preferences and fills any gaps with built-in defaults. When the stored copy is
 * older than its TTL, it starts a background config request. ConfigRequest reads the current
 * values back through the getters, merges in the server's reply and hands the full set to
 * updateConfig. updateConfig replaces the fields and persists them with a fresh timestamp. The
 * server host comes from the HOST preferences that ADFetcher also reads.
 */
package com.htc.ad.adcontroller;

import android.content.Context;
import android.content.SharedPreferences;

import com.htc.ad.common.Logger;

class ConfigManager {
    private static final String logTag = "htcAD.ADConfigManager";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ConfigManager instance = null;

    /**
     * The same preference file and key that ADFetcher.init reads its host from.
     */
    private final String hostPrefsName = "HOST";
    private final String hostKey = "host";
    private final String configPrefsName = "ADCONFIG";
    private final String baseUriKey = "adBaseUri";
    private final String lastUpdateKey = "adConfigLastUpdate";
    private final String ttlKey = "adConfigTTL";
    private final String placementEffectKey = "placementEffectMillisecond";
    private final String videoEffectKey = "videoEffectPercentage";
    private final String placementTrackAngleKey = "placementTrackAngle";
    private final String placementTrackRatioKey = "placementTrackRatio";
    private final String videoTrackAngleKey = "videoTrackAngle";
    private final String videoTrackRatioKey = "videoTrackRatio";
    private final String skipMillisKey = "skipMillisecond";
    private final String control360AngleKey = "video360controlangle";
    private final String control360MillisKey = "video360controlmillisecond";
    private final String loadingMillisKey = "loadingMillisecond";
    private final String model3dEffectKey = "3DModelEffectMillisecond";
    private final String model3dSkipKey = "3DModelSkipMillisecond";

    /**
     * Fallback for the host when none is stored, and for the base URI when neither a host nor a
     * cached URI exists.
     */
    private String defaultBaseUri = "https://ads.example";
    /**
     * In seconds, because it is compared against seconds since the last update: 86400, which is
     * one day.
     */
    private final int defaultTtl = 24 * 60 * 60;
    private final int defaultPlacementEffectMillis = 1 * 1000;
    private final int defaultVideoEffectPercent = 80;
    private final int defaultPlacementTrackAngle = 60;
    private final float defaultPlacementTrackRatio = 0.1f;
    private final int defaultVideoTrackAngle = 60;
    private final float defaultVideoTrackRatio = 0.1f;
    private final int defaultSkipMillis = 5 * 1000;
    private final int defaultControl360Angle = 30;
    private final int defaultControl360Millis = 0;
    private final int defaultLoadingMillis = 10 * 1000;
    private final int defaultModel3dEffectMillis = 3 * 1000;
    private final int defaultModel3dSkipMillis = 0;

    private Context context;

    /**
     * These start at the defaults, and loadConfig then uses each one as the fallback for its
     * preference read.
     */
    private String baseUri = defaultBaseUri;
    private int ttl = defaultTtl;
    private int placementEffectMillis = defaultPlacementEffectMillis;
    private int videoEffectPercent = defaultVideoEffectPercent;
    private int placementTrackAngle = defaultPlacementTrackAngle;
    private float placementTrackRatio = defaultPlacementTrackRatio;
    private int videoTrackAngle = defaultVideoTrackAngle;
    private float videoTrackRatio = defaultVideoTrackRatio;
    private int skipMillis = defaultSkipMillis;
    private int control360Angle = defaultControl360Angle;
    private int control360Millis = defaultControl360Millis;
    private int loadingMillis = defaultLoadingMillis;
    private int model3dEffectMillis = defaultModel3dEffectMillis;
    private int model3dSkipMillis = defaultModel3dSkipMillis;

    /**
     * Only the first caller's context is used; once the instance exists, later contexts are
     * ignored.
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Loading happens in the constructor, so building the instance may already start a network
     * refresh.
     */
    public ConfigManager(Context context) {
        Logger.getInstance().i(logTag,"ADConfigManager()");

        this.context = context;
        loadConfig();
    }

    private void loadConfig() {
        // Also serves as the host the refresh request goes to. It stays the default unless the
        // HOST preferences hold one.
        String host = defaultBaseUri;
        boolean hasHost = false;
        boolean isUpdateADConfig = false;

        SharedPreferences hostPrefs = context.getSharedPreferences(hostPrefsName, Context.MODE_PRIVATE);
        if(hostPrefs.contains(hostKey)) {
            host = hostPrefs.getString(hostKey, "https://ads.example");
            hasHost = true;
        }

        SharedPreferences prefs = context.getSharedPreferences(configPrefsName, Context.MODE_PRIVATE);

        // A stored host takes precedence over the cached base URI
        if(hasHost) {
            baseUri = host;
        }
        else {
            // Without a stored host, the URI cached by the last updateConfig is used, or else the
            // current default.
            baseUri = prefs.getString(baseUriKey, baseUri);
        }

        // A missing timestamp reads as 0, so with no saved config the TTL check expires and a
        // request is made.
        long lastUpdate = prefs.getLong(lastUpdateKey, 0);
        // Each read defaults to the field's current value, so any key never written keeps its
        // built-in default.
        ttl = prefs.getInt(ttlKey, ttl);
        placementEffectMillis = prefs.getInt(placementEffectKey, placementEffectMillis);
        videoEffectPercent = prefs.getInt(videoEffectKey, videoEffectPercent);
        placementTrackAngle = prefs.getInt(placementTrackAngleKey, placementTrackAngle);
        placementTrackRatio = prefs.getFloat(placementTrackRatioKey, placementTrackRatio);
        videoTrackAngle = prefs.getInt(videoTrackAngleKey, videoTrackAngle);
        videoTrackRatio = prefs.getFloat(videoTrackRatioKey, videoTrackRatio);
        skipMillis = prefs.getInt(skipMillisKey, skipMillis);
        control360Angle = prefs.getInt(control360AngleKey, control360Angle);
        control360Millis = prefs.getInt(control360MillisKey, control360Millis);
        loadingMillis = prefs.getInt(loadingMillisKey, loadingMillis);
        model3dEffectMillis = prefs.getInt(model3dEffectKey, model3dEffectMillis);
        model3dSkipMillis = prefs.getInt(model3dSkipKey, model3dSkipMillis);

        // Both sides are in seconds. With a ttl of 86400 and a last update 3600 s ago, 3600 <
        // 86400 and no request is made; after 86400 s or more, a request is made.
        if((System.currentTimeMillis() / 1000) - lastUpdate >= ttl)
        {
            Logger.getInstance().i(logTag,"Out of TTL and update AD config");
            isUpdateADConfig = true;
        }

        Logger.getInstance().i(logTag,"requestADConfig: " + isUpdateADConfig);

        if(isUpdateADConfig) {
            // The request goes to the host, not to the cached base URI. It runs on its own thread,
            // so the constructor returns without waiting.
            ConfigRequest configRequest = new ConfigRequest(context, host);
            (new Thread(new ConfigRequestTask(this, configRequest))).start();
        }
    }

    /**
     * Returns the stored host if there is one, otherwise the cached or default URI, until
     * updateConfig replaces it.
     */
    public String getBaseUri() { return baseUri; }

    /**
     * Replaces every setting at once, baseUri included. Callers must pass the current values for
     * fields they are not changing, as ConfigRequest does.
     */
    public void updateConfig(String baseUri, int ttl, int placementEffectMillis, int videoEffectPercent, int placementTrackAngle, float placementTrackRatio, int videoTrackAngle, float videoTrackRatio, int skipMillis, int control360Angle, int control360Millis, int loadingMillis, int model3dEffectMillis, int model3dSkipMillis)
    {
        Logger.getInstance().i(logTag,"UpdateADConfig");

        this.baseUri = baseUri;
        this.ttl = ttl;
        this.placementEffectMillis = placementEffectMillis;
        this.videoEffectPercent = videoEffectPercent;
        this.placementTrackAngle = placementTrackAngle;
        this.placementTrackRatio = placementTrackRatio;
        this.videoTrackAngle = videoTrackAngle;
        this.videoTrackRatio = videoTrackRatio;
        this.skipMillis = skipMillis;
        this.control360Angle = control360Angle;
        this.control360Millis = control360Millis;
        this.loadingMillis = loadingMillis;
        this.model3dEffectMillis = model3dEffectMillis;
        this.model3dSkipMillis = model3dSkipMillis;

        // Stored in seconds to match the TTL check in loadConfig; writing it restarts the TTL
        // window.
        long lastUpdate = System.currentTimeMillis() / 1000;

        SharedPreferences prefs = context.getSharedPreferences(configPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(lastUpdateKey, lastUpdate);
        editor.putString(baseUriKey, baseUri);
        editor.putInt(ttlKey, ttl);
        editor.putInt(placementEffectKey, placementEffectMillis);
        editor.putInt(videoEffectKey, videoEffectPercent);
        editor.putInt(placementTrackAngleKey, placementTrackAngle);
        editor.putFloat(placementTrackRatioKey, placementTrackRatio);
        editor.putInt(videoTrackAngleKey, videoTrackAngle);
        editor.putFloat(videoTrackRatioKey, videoTrackRatio);
        editor.putInt(skipMillisKey, skipMillis);
        editor.putInt(control360AngleKey, control360Angle);
        editor.putInt(control360MillisKey, control360Millis);
        editor.putInt(loadingMillisKey, loadingMillis);
        editor.putInt(model3dEffectKey, model3dEffectMillis);
        editor.putInt(model3dSkipKey, model3dSkipMillis);
        // commit writes synchronously, so the values are on disk before this method returns.
        editor.commit();
    }

    public int getTtl() {
        return ttl;
    }

    public int getPlacementEffectMillis() {
        return placementEffectMillis;
    }

    public int getVideoEffectPercent() {
        return videoEffectPercent;
    }

    public int getPlacementTrackAngle() {
        return placementTrackAngle;
    }

    public float getPlacementTrackRatio() {
        return placementTrackRatio;
    }

    public int getVideoTrackAngle() {
        return videoTrackAngle;
    }

    public float getVideoTrackRatio() {
        return videoTrackRatio;
    }

    public int getSkipMillis() {
        return skipMillis;
    }

    public int getControl360Angle() {
        return control360Angle;
    }

    public int getControl360Millis() {
        return control360Millis;
    }

    public int getLoadingMillis() {
        return loadingMillis;
    }

    public int getModel3dEffectMillis() {
        return model3dEffectMillis;
    }

    public int getModel3dSkipMillis() {
        return model3dSkipMillis;
    }
}
