/*
 * Process-wide entry point that the host calls to fetch ads, read ad settings and pick up fetch
 * results. The constructor builds an ADFetcher whose listener is a ControllerFetchListener given
 * this controller, takes the shared ConfigManager, and creates one empty response queue per
 * ADType. Each fetch method forwards to the fetcher and returns its call ID. Results wait in
 * fetchADResponses until the host calls update, which hands at most one of them to the registered
 * ADControllerListener. Because of that, the host must keep calling update to drain the queues.
 * The settings getters read straight from ConfigManager.
 */
package com.htc.ad.adcontroller;

import android.content.Context;

import com.htc.ad.common.LanguageProvider;
import com.htc.ad.common.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ADController
{
    private static final String TAG = "htcAD.ADController";
    /**
     * volatile is what makes the double-checked locking in getInstance work: a thread that sees a
     * non-null value also sees the constructor's writes.
     */
    private volatile static ADController instance = null;

    /**
     * Raw map from ADType to a ConcurrentLinkedQueue of ADFetcherResponse, visible to the whole
     * package. Concurrent types let queues be filled and polled from different threads without a
     * lock. Every ADType gets its key in the constructor, so the casts and calls on get results in
     * update and deinit do not meet a missing queue.
     */
    ConcurrentHashMap fetchADResponses = new ConcurrentHashMap();
    /**
     * Stays null until setListener; while it is null, a response polled by update is removed from
     * its queue and not delivered anywhere.
     */
    private ADControllerListener listener = null;

    private ADFetcher adFetcher = null;
    private ConfigManager adConfigManager = null;

    protected ADController(final Context context) {
        adFetcher = new ADFetcher(context);
        // The fetcher reports back through this listener object, which holds a reference to this
        // controller.
        adFetcher.setListener(new ControllerFetchListener(this));

        adConfigManager = ConfigManager.getInstance(context);
        // AD_TYPE_UNKNOWN also gets a queue, since values() includes it.
        for (ADType type : ADType.values()) {
            fetchADResponses.put(type, new ConcurrentLinkedQueue());
        }
    }

    /**
     * Only the first call's context is used to build the instance; later calls ignore their
     * argument and return the same object.
     */
    public static ADController getInstance(final Context context) {
        if (instance == null) {
            synchronized (ADController.class) {
                if (instance == null) {
                    instance = new ADController(context);
                }
            }
        }
        return instance;
    }

    private void notifyFetchADCompleted(final ADType type, final ADFetcherResponse response) {
        if (null != listener) {
            listener.OnFetchADCompleted(type, response);
        }
    }

    /**
     * Empties every response queue, so undelivered results are dropped, but keeps the instance,
     * fetcher, config manager and listener, so fetching can go on after it.
     */
    public void deinit() {
        Logger.getInstance().i(TAG, "deinit");

        for (ADType type : ADType.values()) {
            ConcurrentLinkedQueue responseQueue = (ConcurrentLinkedQueue)fetchADResponses.get(type);
            responseQueue.clear();
        }
    }

    /**
     * All fetch methods share this shape: log, forward the arguments unchanged, and return the
     * fetcher's call ID, or -1 when there is no fetcher.
     */
    public int fetch360Video(final String adSpaceID, final int videoNum) {
        Logger.getInstance().i(TAG, "fetch360Video");

        int callID = -1;
        if (adFetcher != null) {
            callID = adFetcher.fetch360Video(adSpaceID, videoNum);
        }
        return callID;
    }

    public int fetch3DModel(final String adSpaceID, final int adNum) {
        Logger.getInstance().i(TAG, "fetch3DModel");

        int callID = -1;
        if (adFetcher != null) {
            callID = adFetcher.fetch3DModel(adSpaceID, adNum);
        }
        return callID;
    }

    /**
     * aspectRatio, adNum and imageNum are passed through as given; no range checks happen here.
     */
    public int fetch3DPlacement(final String adSpaceID, final int aspectRatio, final int adNum, final int imageNum) {
        Logger.getInstance().i(TAG, "fetch3DPlacement");

        int callID = -1;
        if (adFetcher != null) {
            callID = adFetcher.fetch3DPlacement(adSpaceID, aspectRatio, adNum, imageNum);
        }
        return callID;
    }

     public int fetchBanner(final String adSpaceID, final int adNum) {
        Logger.getInstance().i(TAG, "fetchBanner");

        int callID = -1;
        if (adFetcher != null) {
            callID = adFetcher.fetchBanner(adSpaceID, adNum);
        }
        return callID;
    }

    public int fetchEndGame(final String adSpaceID, final int adNum) {
        Logger.getInstance().i(TAG, "fetchEndGame");

        int callID = -1;
        if (adFetcher != null) {
            callID = adFetcher.fetchEndGame(adSpaceID, adNum);
        }
        return callID;
    }

     public int fetchExpandADInApp(final String adSpaceID, final int adNum, final int imageNum, final int videoNum) {
        Logger.getInstance().i(TAG, "fetchExpandADInApp");

        int callID = -1;
        if (adFetcher != null) {
            callID = adFetcher.fetchExpandADInApp(adSpaceID, adNum, imageNum, videoNum);
        }
        return callID;
    }

    public int fetchExpandADInScene(final String adSpaceID, final int adNum, final int imageNum, final int videoNum) {
        Logger.getInstance().i(TAG, "fetchExpandADInScene");

        int callID = -1;
        if (adFetcher != null) {
            callID = adFetcher.fetchExpandADInScene(adSpaceID, adNum, imageNum, videoNum);
        }
        return callID;
    }

    public int fetchMixed(final String adSpaceID, final int adNum) {
        Logger.getInstance().i(TAG, "fetchMixed");

        int callID = -1;
        if (adFetcher != null) {
            callID = adFetcher.fetchMixed(adSpaceID, adNum);
        }
        return callID;
    }

    public int fetchPlacement(final String adSpaceID, final int aspectRatio, final int adNum, final int imageNum) {
        Logger.getInstance().i(TAG, "fetchPlacement");

        int callID = -1;
        if (adFetcher != null) {
            callID = adFetcher.fetchPlacement(adSpaceID, aspectRatio, adNum, imageNum);
        }
        return callID;
    }

    public int fetchVideo(final String adSpaceID, final int videoNum) {
        Logger.getInstance().i(TAG, "fetchVideo");

        int callID = -1;
        if (adFetcher != null) {
            callID = adFetcher.fetchVideo(adSpaceID, videoNum);
        }
        return callID;
    }

    /**
     * Each settings getter asks ConfigManager on every call; nothing is cached in the controller.
     */
    public int get3DModelEffectMillisecond() {
        return adConfigManager.getModel3dEffectMillis();
    }

    public int get3DModelSkipMillisecond() {
        return adConfigManager.getModel3dSkipMillis();
    }

    /**
     * Comes from LanguageProvider, not from the language argument of init; any link between the
     * two lies outside this class.
     */
    public String getLanguage() {
        return LanguageProvider.getInstance().getLanguage();
    }

    public int getLoadingMillisecond() {
        return adConfigManager.getLoadingMillis();
    }

    public int getPlacementEffectMillisecond() {
        return adConfigManager.getPlacementEffectMillis();
    }

    public int getPlacementTrackAngle() {
        return adConfigManager.getPlacementTrackAngle();
    }

    public float getPlacementTrackRatio() {
        return adConfigManager.getPlacementTrackRatio();
    }

    public int getSkipMillisecond() {
        return adConfigManager.getSkipMillis();
    }

    public int getVideo360ControlAngle() {
        return adConfigManager.getControl360Angle();
    }

    public int getVideo360ControlMillisecond() {
        return adConfigManager.getControl360Millis();
    }

    public int getVideoEffectPercentage() {
        return adConfigManager.getVideoEffectPercent();
    }

    public int getVideoTrackAngle() {
        return adConfigManager.getVideoTrackAngle();
    }

    public float getVideoTrackRatio() {
        return adConfigManager.getVideoTrackRatio();
    }

    public void init(final String appName, final String appVersion,
            final String language, final int engineType, final String adConfigUrl)
    {
        // The host passes the engine type as an int; GameEngineType.find turns it into the enum
        // that the fetcher takes and that the log line prints.
        GameEngineType type = GameEngineType.find(engineType);
        Logger.getInstance().i(TAG,
            "init("+appName+", "+appVersion+", "+language+", "+type+", "+adConfigUrl+")");

        if (null != adFetcher) {
            adFetcher.init(appName, appVersion, language, type, adConfigUrl);
        }
    }

    /**
     * All five values, including the boolean and numeric ones, travel as strings and reach the
     * fetcher unchanged.
     */
    public void reportUserData(final String type,
            final String name, final String action,
            final String boolValue, final String fValue) {
        Logger.getInstance().i(TAG,
            "reportUserData("+type+", "+name+", "+action+", "+boolValue+", "+fValue+")");

        if (null != adFetcher) {
            adFetcher.reportUserData(type, name, action, boolValue, fValue);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns delivery off.
     */
    public void setListener(ADControllerListener listener) {
        this.listener = listener;
    }

    // Delivers at most one queued response per call.
    public void update() {
        // Queues are checked in ADType declaration order, so the earliest type with a waiting
        // response wins. For example, with one banner and one video response queued, the first
        // update delivers the banner and the second delivers the video.
        for (ADType type : ADType.values()) {
            ConcurrentLinkedQueue responseQueue = (ConcurrentLinkedQueue)fetchADResponses.get(type);
            ADFetcherResponse response = (ADFetcherResponse)responseQueue.poll();
            if (null != response) {
                notifyFetchADCompleted(type, response);
                // Leaving the loop here is what limits each call to one delivery; responses of
                // other types wait for later calls.
                break;
            }
        }
    }

}
