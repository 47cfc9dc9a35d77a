/*
 * Drives ADController and VideoAdDownloadManager under Robolectric, with AdServer serving ads,
 * trackers, config and profiles, and AdvertisingIdService supplying the device id. Each fetch call
 * returns an int request id at once, and the result arrives later through the listener set in
 * controller(), which fills responses and types. delivered polls update() until a given id has
 * been handed over. Much of the work runs off the test thread, so the checks wait through
 * AdSdkHost.waitFor instead of asserting straight away.
 */
package com.htc.ad.adcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.htc.ad.stub.AdServer;
import com.htc.ad.stub.AdvertisingIdService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the VR ad SDK does, through ADController (and VideoAdDownloadManager) against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADControllerTest {
    private Application app;
    private AdServer server;
    private AdvertisingIdService device;
    /**
     * Copy-on-write so the listener can add entries while delivered is iterating over the list.
     */
    private final List<ADFetcherResponse> responses = new CopyOnWriteArrayList<ADFetcherResponse>();
    /**
     * Maps each request id to the ADType the listener received, so delivered can tell when an id
     * has arrived.
     */
    private final Map<Integer, ADType> types = new HashMap<Integer, ADType>();

    @Before
    public void setUp() throws Exception {
        AdSdkHost.reset();
        app = RuntimeEnvironment.getApplication();
        server = AdServer.start(app);
        // The device whose advertising id, hashed with NetworkUtils.md5, is expected as the client
        // id in the tracker, profile and client-id checks.
        device = AdSdkHost.device(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ADController controller() {
        ADController controller = ADController.getInstance(app);
        controller.setListener((type, response) -> {
            types.put(response.getID(), type);
            responses.add(response);
        });
        // init's last argument "lobby" shows up in ad requests as player=unity-lobby.
        controller.init("vr-store", "1.0", "en-US", 0, "lobby");
        return controller;
    }

    private ADFetcherResponse delivered(ADController controller, int id) throws Exception {
        // update() is called on every poll because it is the call that hands results to the
        // listener; the loop ends once the id is in types.
        AdSdkHost.waitFor(() -> {
            controller.update();
            return types.containsKey(id);
        });
        // A linear search over everything delivered so far, so asking again for an id already
        // delivered returns at once.
        for (ADFetcherResponse response : responses) if (response.getID() == id) return response;
        return null;
    }

    @Test
    public void fetchesEveryAdTypeThroughUpdate() throws Exception {
        ADController controller = controller();
        // Each fetch returns its request id, and ids lines up with expected index by index: ids[8]
        // is the in-scene expand ad and ids[9] the in-app one.
        int[] ids = {
            controller.fetchBanner("vr-lobby", 2), controller.fetchPlacement("vr-lobby", 1280, 720, 1),
            controller.fetch3DPlacement("vr-lobby", 512, 512, 1), controller.fetchVideo("vr-lobby", 1),
            controller.fetch360Video("vr-lobby", 1), controller.fetchEndGame("vr-lobby", 1),
            controller.fetch3DModel("vr-lobby", 1), controller.fetchMixed("vr-lobby", 1),
            controller.fetchExpandADInScene("vr-lobby", 800, 600, 1), controller.fetchExpandADInApp("vr-lobby", 800, 600, 1)};
        ADType[] expected = {ADType.AD_TYPE_BANNER, ADType.AD_TYPE_PLACEMENT, ADType.AD_TYPE_3DPLACEMENT,
            ADType.AD_TYPE_VIDEO, ADType.AD_TYPE_360VIDEO, ADType.AD_TYPE_ENDGAME, ADType.AD_TYPE_3DMODEL,
            ADType.AD_TYPE_MIXED, ADType.AD_TYPE_EXPANDADINSCENE, ADType.AD_TYPE_EXPANDADINAPP};
        for (int i = 0; i < ids.length; i++) {
            ADFetcherResponse response = delivered(controller, ids[i]);
            assertEquals(expected[i], types.get(ids[i]));
            assertEquals(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_OK, response.getError());
            assertEquals(expected[i], response.getAD(0).getADType());
        }
        assertEquals(2, delivered(controller, ids[0]).getADCount());
        assertTrue(server.getAdRequests().get(0).contains("player=unity-lobby"));
        assertEquals(1280, delivered(controller, ids[1]).getAD(0).getImage().getWidth());
        assertEquals(2, delivered(controller, ids[9]).getAD(0).getChildADCount());
        assertEquals("p3", delivered(controller, ids[8]).getAD(0).getChildAD("extad://aid/p3").getID());
    }

    @Test
    public void reportsNoAdFailedNetworkAndParameterErrors() throws Exception {
        ADController controller = controller();
        // The space ids select the server's answers: empty-space gives no ad, retired-space a
        // failure, and a count of 0 a parameter error.
        assertEquals(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_NOAD,
                delivered(controller, controller.fetchBanner("empty-space", 1)).getError());
        assertEquals(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_FAILED,
                delivered(controller, controller.fetchVideo("retired-space", 1)).getError());
        assertEquals(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_ERRORPARAMETERS,
                delivered(controller, controller.fetchBanner("vr-lobby", 0)).getError());
        // The network is removed last so that the earlier fetches still reach the server; with no
        // active network, the same valid banner fetch reports NOINTERNET.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_NOINTERNET,
                delivered(controller, controller.fetchBanner("vr-lobby", 1)).getError());
    }

    @Test
    public void firesTrackersWithMacrosFilledIn() throws Exception {
        ADController controller = controller();
        // Waits until the remote config has set the 3D model effect time to 2500 ms before
        // fetching.
        AdSdkHost.waitFor(() -> controller.get3DModelEffectMillisecond() == 2500);
        AD model = delivered(controller, controller.fetch3DModel("vr-lobby", 1)).getAD(0);
        // Parameters 1 and 2 fill the e and o macros with touch and robot.
        model.get3DModelADTracker().getEngagementTracker().setParameter(1, "touch");
        model.get3DModelADTracker().getEngagementTracker().setParameter(2, "robot");
        model.fire3DModelEngagementTracking();
        model.fire3DModelDurationTracking();
        AdSdkHost.waitFor(() -> server.getTrackerHits().size() == 2);
        String cid = NetworkUtils.md5(device.getId());
        assertTrue(server.getTrackerHits().contains("/track/m1/engagement?os=0&mac=020000000000&cid=" + cid + "&e=touch&o=robot"));
        // os, mac and cid are filled in on both hits, and v=2.5 equals the 2500 ms waited for
        // above, expressed in seconds.
        assertTrue(server.getTrackerHits().contains("/track/m1/duration?os=0&mac=020000000000&cid=" + cid + "&v=2.5"));
    }

    @Test
    public void keepsRemoteConfigForItsTtl() throws Exception {
        ADController controller = controller();
        // the values are set before the fetch time is stored: wait for the stored time
        AdSdkHost.waitFor(() -> app.getSharedPreferences("ADCONFIG", Context.MODE_PRIVATE).contains("adConfigLastUpdate"));
        assertEquals(4000, controller.getSkipMillisecond());
        assertEquals(0.25f, controller.getVideoTrackRatio(), 0f);
        assertEquals(2000, controller.getVideo360ControlMillisecond());
        // A second ConfigManager within the TTL must not fetch again; the 300 ms sleep gives any
        // wrong request time to land before the count is checked.
        new ConfigManager(app);
        Thread.sleep(300);
        assertEquals(1, server.getConfigRequests());
        app.getSharedPreferences("ADCONFIG", Context.MODE_PRIVATE).edit()
                .putLong("adConfigLastUpdate", System.currentTimeMillis() / 1000 - 3600).commit();
        new ConfigManager(app);
        AdSdkHost.waitFor(() -> server.getConfigRequests() == 2);
    }

    @Test
    public void uploadsUserProfile() throws Exception {
        ADController controller = controller();
        controller.reportUserData("android", "2.1", "maker", "headset", "15");
        AdSdkHost.waitFor(() -> server.getProfiles().size() == 1);
        JSONObject profile = server.getProfiles().get(0);
        assertEquals("vr-store", profile.getString("appId"));
        assertEquals("headset", profile.getString("deviceProduct"));
        assertEquals(25.033, profile.getDouble("geoLat"), 1e-9);
        assertEquals(NetworkUtils.md5(device.getId()), profile.getString("id"));
    }

    @Test
    public void clientIdIsMd5OfAdvertisingId() throws Exception {
        controller();
        // The client id is fetched in the background, so the test waits for isFetched before
        // reading it.
        AdSdkHost.waitFor(ClientIdHelper::isFetched);
        assertEquals(NetworkUtils.md5(device.getId()), ClientIdHelper.getClientId());
    }

    @Test
    public void preDownloadsVideosResumesListsAndDeletes() throws Exception {
        ADController controller = controller();
        ADFetcherResponse videos = delivered(controller, controller.fetchVideo("vr-lobby", 2));
        List<Object> events = new CopyOnWriteArrayList<Object>();
        VideoAdDownloadManager manager = VideoAdDownloadManager.getInstance(app);
        manager.init(events::add, () -> events.add("ready"));
        // The videos are handed over only after the manager has reported IDLE.
        AdSdkHost.waitFor(() -> events.contains(VideoAdDownloadStatus.VIDEOAD_DOWNLOAD_IDLE));
        manager.setResponse(videos);
        File dir = new File(app.getFilesDir().getParent(), "Video");
        AdSdkHost.waitFor(() -> AdSdkHost.partial(dir) > 0);
        // Stopped as soon as a partial file exists, which leaves an unfinished video behind.
        manager.stopDownload();
        Thread.sleep(200);
        // A partly written file is not offered as a pre-downloaded video.
        assertFalse(manager.hasPreDownloadVideos());
        // A second init picks up the unfinished download and completes both videos, reporting
        // INPROGRESS along the way.
        manager.init(events::add, () -> events.add("ready"));
        AdSdkHost.waitFor(() -> manager.getPreDownloadVideos().getVideoCount() == 2);
        assertTrue(events.contains(VideoAdDownloadStatus.VIDEOAD_DOWNLOAD_INPROGRESS));
        PreDownloadVideos cached = manager.getPreDownloadVideos();
        byte[] first = read(new File(cached.getFilePath(0)));
        assertEquals(262144, first.length);
        // Every one of the 262,144 bytes must equal i % 251, so a resume that skipped or repeated
        // bytes at the break fails here; byte 251, for example, must be 0.
        for (int i = 0; i < first.length; i++) assertEquals((byte) (i % 251), first[i]);
        String deleted = cached.getFilePath(0);
        manager.deleteVideo(0);
        // the delete task rebuilds the list of completed videos after removing the file
        AdSdkHost.waitFor(() -> !new File(deleted).exists() && manager.getPreDownloadVideos().getVideoCount() == 1);
    }

    private static byte[] read(File file) throws Exception {
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        int off = 0;
        while (off < data.length) off += in.read(data, off, data.length - off);
        in.close();
        return data;
    }
}
