/*
 * Sets up a playback SDK and asks it for stream URLs. init registers the application, attaches a
 * listener that only logs init and release completion, then passes SDK info with version "1.0".
 * getPlayUrl fetches play info for a media item, takes its current product, and requests a play
 * URL for that product.
 */
package com.quabevik.sdk.ypsdk;

import android.app.Application;
import android.util.Log;

import com.vo.sdk.VPlay;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.tvutils.BaseApplication;

public class SDKInstall {
    private static SDKInstall instance;

    public static void init(Application application) {
        BaseApplication.GetInstance();
        Log.d("SDKInstall", "test...init start");
        VPlay.GetInstance().initApp(application);
        VPlay.GetInstance().setSdkListener(new VPlay.SDKListener() {
            @Override
            public void onInitCompleted(boolean isSuccess) {
                Log.d("SDKInstall", "init onInitCompleted isSuccess=" + isSuccess);
            }

            @Override
            public void onReleaseCompleted() {
                Log.d("SDKInstall", "init onReleaseCompleted=");
            }
        });
        // The listener is attached before this call, so it is already in place for any completion
        // callback this call triggers.
        VPlay.GetInstance().initSDKInfo(application, "1.0");
        Log.d("SDKInstall", "test...init end");
    }

    public static String getPlayUrl(String mid, String sid, String fid, String extra) {
        Log.d("SDKInstall", "start playInfo");
        // getPlayInfo takes fid before sid, while getPlayUrl below takes sid before fid.
        PlayInfo playInfo = VPlay.GetInstance().getPlayInfo(mid, fid, sid, extra);
        Log.d("SDKInstall", "end playInfo");
        String pid = playInfo.getCurrentProduct().getPid();
        String ptype = playInfo.getCurrentProduct().getPtype();
        // The pid and ptype of the current product from the play info select what the URL is
        // requested for, with a fixed final argument.
        String playUrl = VPlay.GetInstance().getPlayUrl(mid, sid, fid, pid, ptype, "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
        Log.d("SDKInstall", "playAuth-->playUrl-->" + playUrl);
        return playUrl;
    }

    public SDKInstall() {
        instance = this;
    }

    /**
     * Returns null until an SDKInstall has been constructed, then the most recently constructed
     * one.
     */
    public static SDKInstall GetInstance() {
        return instance;
    }
}
