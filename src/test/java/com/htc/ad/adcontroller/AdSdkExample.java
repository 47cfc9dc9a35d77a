/*
 * Drives the ad SDK end to end against the local AdServer under Robolectric, printing what comes
 * back instead of asserting. The stages depend on each other. The responses collected by the
 * listener feed the tracker stage and the pre-download stage. Tracker hits, config requests and
 * profiles are then read back from the server. All waiting goes through AdSdkHost.waitFor and
 * pump, which poll while idling the main looper, because the SDK delivers everything
 * asynchronously.
 */
package com.htc.ad.adcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.htc.ad.stub.AdServer;
import com.htc.ad.stub.AdvertisingIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Example of the VR ad SDK driven as a game would, against the ad server stand-in (stubs/):
 *   mvn -q test -Dtest=AdSdkExample
 * Covers: fetching every ad type and the error cases, firing trackers, remote config, user profile,
 * client id, video pre-download with stop/resume/list/delete. Prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is started before any SDK call so that every request from init onward reaches
        // it.
        AdServer server = AdServer.start(app);
        // The advertising-id service and a location fix are registered before init, so the SDK
        // finds both when it starts.
        AdvertisingIdService device = AdSdkHost.device(app);
        System.out.println("ad server stand-in at " + server.getHost());

        // 1. init and fetch each ad type; update() hands queued results to the listener
        final List<String> delivered = new ArrayList<String>();
        // responses keeps the raw replies for the later stages. delivered holds one printable line
        // per reply, and its size is what pump counts.
        final List<ADFetcherResponse> responses = new ArrayList<ADFetcherResponse>();
        ADController controller = ADController.getInstance(app);
        controller.setListener(new ADControllerListener() {
            @Override
            public void OnFetchADCompleted(ADType adType, ADFetcherResponse response) {
                responses.add(response);
                delivered.add(describe(adType, response));
            }
        });
        controller.init("vr-store", "1.0", controller.getLanguage(), 0, "lobby");   // engine code 0: Unity
        AdSdkHost.waitFor(() -> ConfigManager.getInstance(app).getTtl() == 3600);   // remote config in
        // This block issues twelve fetches, and pump below waits for exactly 12 deliveries. Adding
        // or removing a fetch means changing that count.
        controller.fetchBanner("vr-lobby", 2);
        controller.fetchPlacement("vr-lobby", 1280, 720, 1);
        controller.fetch3DPlacement("vr-lobby", 512, 512, 1);
        controller.fetchVideo("vr-lobby", 2);
        controller.fetch360Video("vr-lobby", 1);
        controller.fetchEndGame("vr-lobby", 1);
        controller.fetch3DModel("vr-lobby", 1);
        controller.fetchMixed("vr-lobby", 1);
        controller.fetchExpandADInScene("vr-lobby", 800, 600, 1);
        controller.fetchExpandADInApp("vr-lobby", 800, 600, 1);
        controller.fetchBanner("empty-space", 1);       // no ad
        controller.fetchVideo("retired-space", 1);      // ads that fail validation
        // 12 matches the fetches above. The no-ad and failed-validation spaces still deliver a
        // response, carrying an error and no ads.
        AdSdkHost.pump(controller, delivered, 12);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after the offline fetch. Without
        // that, the tracker and download stages would run with no network.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.fetchBanner("vr-lobby", 1);          // no network
        // 13 is the 12 earlier replies plus the offline one. A missing network is also reported
        // through the listener.
        AdSdkHost.pump(controller, delivered, 13);
        shadowOf(cm).setActiveNetworkInfo(network);
        System.out.println("fetch:");
        for (String line : delivered) System.out.println("  " + line);

        // 2. fire trackers with macros filled in
        AD video = find(responses, ADType.AD_TYPE_VIDEO);
        AD model = find(responses, ADType.AD_TYPE_3DMODEL);
        AD banner = find(responses, ADType.AD_TYPE_BANNER);
        VideoADTracker tracker = video.getVideoADTracker();
        // Each tracker's parameters are set before its fire call, because the URL is sent with the
        // values present at firing time.
        tracker.getStartedTracker().setParameter(0, "0");          // {{WATCH_TIME}}
        video.fireVideoStartedTracking();
        tracker.getPercentageTracker(1).setParameter(0, "15");
        video.fireVideoPercentageTracking(1);
        tracker.getActionTracker(0).setParameter(0, "16");
        video.fireVideoActionTracking(0);
        tracker.getDurationTracker(0).setParameter(0, "20");
        video.fireVideoDurationTracking(0);
        tracker.getCompletedTracker().setParameter(0, "30");
        video.fireVideoCompletedTracking();
        banner.fireImpressionStartedTracking();
        banner.fireImpressionCompletedTracking();
        banner.fireClickTracking();
        // Engagement parameters 1 and 2 are filled in, and parameter 0 is left as it was.
        model.get3DModelADTracker().getEngagementTracker().setParameter(1, "touch");
        model.get3DModelADTracker().getEngagementTracker().setParameter(2, "robot");
        model.fire3DModelStartedTracking();
        model.fire3DModelDurationTracking();
        model.fire3DModelEngagementTracking();
        model.fire3DModelFocusTracking();
        model.fire3DModelSkipTracking();
        model.fire3DModelCompletedTracking();
        final AdServer s = server;
        // 14 is the number of fire calls above: 5 for the video, 3 for the banner and 6 for the
        // model.
        AdSdkHost.waitFor(() -> s.getTrackerHits().size() >= 14);
        System.out.println("tracker hits at the server:");
        for (String hit : server.getTrackerHits()) System.out.println("  " + hit);

        // 3. remote config, kept for its TTL
        System.out.println("config: placementEffect=" + controller.getPlacementEffectMillisecond()
                + " videoEffect%=" + controller.getVideoEffectPercentage()
                + " placementTrack=" + controller.getPlacementTrackAngle() + "/" + controller.getPlacementTrackRatio()
                + " videoTrack=" + controller.getVideoTrackAngle() + "/" + controller.getVideoTrackRatio()
                + " skip=" + controller.getSkipMillisecond() + " 360control=" + controller.getVideo360ControlAngle()
                + "/" + controller.getVideo360ControlMillisecond() + " loading=" + controller.getLoadingMillisecond()
                + " 3dEffect=" + controller.get3DModelEffectMillisecond() + " 3dSkip=" + controller.get3DModelSkipMillisecond());
        // A second ConfigManager is built inside the TTL. The sleep gives any request time to
        // reach the server before getConfigRequests is read, so the printed count shows whether
        // the stored copy was used.
        new ConfigManager(app);  // a later start inside the TTL reads the kept copy
        Thread.sleep(300);
        System.out.println("  config requests at the server: " + server.getConfigRequests() + " (TTL " + ConfigManager.getInstance(app).getTtl() + " s)");

        // 4. user/device profile
        controller.reportUserData("android", "1.0", Build.MANUFACTURER, Build.PRODUCT, Build.VERSION.RELEASE);
        AdSdkHost.waitFor(() -> s.getProfiles().size() >= 1);
        System.out.println("profile at the server: " + server.getProfiles().get(0));

        // 5. client id from the advertising id
        System.out.println("client id " + ClientIdHelper.getClientId() + " = md5(advertising id " + device.getId() + ")");

        // 6. pre-download video ads: stop, resume, list, delete
        ADFetcherResponse videos = find(responses, ADType.AD_TYPE_VIDEO, 2);
        final List<String> events = new ArrayList<String>();
        final VideoAdDownloadManager manager = VideoAdDownloadManager.getInstance(app);
        VideoAdStatusListener status = st -> events.add("status " + st);
        VideoAdReadyListener ready = () -> events.add("ready");
        manager.init(status, ready);
        // The first status event is awaited before setResponse, so the manager has finished init
        // when the response arrives.
        AdSdkHost.waitFor(() -> events.size() >= 1);
        manager.setResponse(videos);
        File dir = new File(app.getFilesDir().getParent(), "Video");
        // partial ignores Json.txt. Waiting for video bytes makes stopDownload cut a file
        // mid-transfer, which the resume step then has to complete.
        AdSdkHost.waitFor(() -> AdSdkHost.partial(dir) > 0);
        manager.stopDownload();
        Thread.sleep(200);
        System.out.println("video pre-download, after stop: " + listing(dir));
        manager.init(status, ready);     // next start: resumes the unfinished download
        AdSdkHost.waitFor(() -> manager.hasPreDownloadVideos() && manager.getPreDownloadVideos().getVideoCount() == 2);
        System.out.println("  events " + events);
        PreDownloadVideos cached = manager.getPreDownloadVideos();
        for (int i = 0; i < cached.getVideoCount(); i++) {
            System.out.println("  cached " + cached.getName(i) + " -> " + cached.getFilePath(i)
                    + " (" + new File(cached.getFilePath(i)).length() + " bytes)");
        }
        // The path is captured before deleteVideo(0), because index 0 no longer names that file
        // after the delete.
        String deleted = cached.getFilePath(0);
        manager.deleteVideo(0);
        AdSdkHost.waitFor(() -> !new File(deleted).exists());
        System.out.println("  after delete: " + manager.getPreDownloadVideos().getVideoCount() + " cached, " + listing(dir));
        server.stop();
    }

    /**
     * Returns space-separated name=size pairs, or an empty string when the directory does not
     * exist (listFiles returns null).
     */
    private static String listing(File dir) {
        StringBuilder sb = new StringBuilder();
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) sb.append(f.getName()).append('=').append(f.length()).append(' ');
        return sb.toString().trim();
    }

    /**
     * Builds one line per delivery: type, response id, error and ad count. For each ad it adds
     * only the media that is present, then the type and id of each child ad.
     */
    static String describe(ADType type, ADFetcherResponse response) {
        StringBuilder sb = new StringBuilder(type + " #" + response.getID() + " " + response.getError() + " " + response.getADCount() + " ad(s)");
        for (int i = 0; i < response.getADCount(); i++) {
            AD ad = response.getAD(i);
            sb.append(" [").append(ad.getID()).append(' ').append(ad.getTitle());
            if (ad.getImage() != null) sb.append(" image ").append(ad.getImage().getWidth()).append('x').append(ad.getImage().getHeight());
            if (ad.getVideo() != null) sb.append(" video ").append(ad.getVideo().getURL());
            if (ad.get3DModel() != null) sb.append(" model ").append(ad.get3DModel().getURL());
            for (int c = 0; c < ad.getChildADCount(); c++) sb.append(" child ").append(ad.getChildAD(c).getADType()).append(':').append(ad.getChildAD(c).getID());
            sb.append(']');
        }
        return sb.toString();
    }

    private static AD find(List<ADFetcherResponse> responses, ADType type) {
        for (ADFetcherResponse r : responses) if (r.getADCount() > 0 && r.getAD(0).getADType() == type) return r.getAD(0);
        return null;
    }

    /**
     * Matches on the exact ad count, so it can tell the two-ad video reply apart from the others.
     */
    private static ADFetcherResponse find(List<ADFetcherResponse> responses, ADType type, int count) {
        for (ADFetcherResponse r : responses) if (r.getADCount() == count && r.getAD(0).getADType() == type) return r;
        return null;
    }
}
