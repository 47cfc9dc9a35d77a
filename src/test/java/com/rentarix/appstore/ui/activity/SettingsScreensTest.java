/*
 * Tests the settings, about, feedback and feedback-history screens through AppHost. It checks
 * SharedPreferences, the HTTP cache folder, started intents, toasts and the backend's "feedbacks"
 * array. withoutOutsideHosts swaps the default ProxySelector for the length of the given steps and
 * restores the previous one afterwards; BoardScreensTest uses it as well. The screenshot test runs
 * inside it, so the upload to another host fails, and then checks that nothing was sent and the
 * screen stays open.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.utils.tools.DeviceIdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/** Settings, about, feedback and its history. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends AppHost {

    /**
     * Opens cls with an intent built from the context that AppHost.onWifi() returns.
     */
    private static <T extends Activity> T screen(Class<T> cls) throws Exception {
        return open(new Intent(AppHost.onWifi(), cls));
    }

    private static JsonArray feedbacks() {
        return AppHost.backend.data().getAsJsonArray("feedbacks");
    }

    @Test
    public void settingsToggleMobileDownloadAndOpenAbout() throws Exception {
        MySettingsActivity settings = screen(MySettingsActivity.class);
        // "1" is the default when the flag was never written.
        String before = RuntimeEnvironment.getApplication().getSharedPreferences("wifidownload", 0).getString("flag", "1");
        settings.findViewById(R.id.cb_wifi_download).performClick();
        String after = RuntimeEnvironment.getApplication().getSharedPreferences("wifidownload", 0).getString("flag", "1");
        // The toggle must flip the flag: "1" becomes "0", and any other value becomes "1".
        assertEquals("1".equals(before) ? "0" : "1", after);

        settings.findViewById(R.id.ll_version).performClick();
        assertEquals(SystemInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doubleScreenOffLeavesMobilePlayOn() throws Exception {
        MySettingsActivity settings = screen(MySettingsActivity.class);
        settings.findViewById(R.id.cb_is_double_screen).performClick(); // on by default: turned off
        // Turning double screen off must leave wifiPlay's flag unwritten, which the "" default
        // detects.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("wifiPlay", 0).getString("flag", ""));
    }

    @Test
    public void clearCacheDeletesTheHttpCache() throws Exception {
        MySettingsActivity settings = screen(MySettingsActivity.class);
        File cached = new File(StoragePaths.httpCachePath, "response.json");
        File nested = new File(StoragePaths.httpCachePath, "journal/response.json");
        nested.getParentFile().mkdirs();
        // One top-level file and one in a subfolder, so clearing must delete recursively.
        assertTrue(cached.createNewFile() && nested.createNewFile());
        settings.findViewById(R.id.ll_clear_cache).performClick();
        assertFalse(cached.exists());
        assertFalse(nested.exists());
    }

    @Test
    public void aboutShowsVersionTermsAndDeviceIdOnFourTaps() throws Exception {
        SystemInfoActivity about = screen(SystemInfoActivity.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.textView_versioncode)).getText().toString());
        about.findViewById(R.id.tv_xieyi).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(H5InviteWebActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("com.rentarix.appstore.BRANCH_URL").endsWith("1578933.html"));

        View logo = about.findViewById(R.id.quabevik_icon);
        // After four ACTION_DOWN events on the logo, the latest toast must be the device id.
        for (int i = 0; i < 4; i++) {
            long t = SystemClock.uptimeMillis();
            logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        assertEquals(DeviceIdUtils.getDeviceId(about), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        AppHost.logIn();
        FeedbackActivity feedback = screen(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.etPhone)).setText("13800000001");
        ((EditText) feedback.findViewById(R.id.etContent)).setText("播放偶尔卡顿");
        feedback.findViewById(R.id.tv_right).performClick();
        AppHost.run(1500);
        JsonObject sent = feedbacks().get(feedbacks().size() - 1).getAsJsonObject();
        assertEquals("播放偶尔卡顿", sent.get("info").getAsString());
        assertEquals("10001", sent.get("user_id").getAsString());
        // A successful send stores the text and the user id, and finishes the screen.
        assertTrue(feedback.isFinishing());
    }

    /**
     * The screenshot goes first to the OSS host the code names, which is not reachable here: the phone is
     * given no way out (every request to another host goes to a closed local port), the upload fails and
     * nothing is sent.
     */
    interface Steps {
        /**
         * Like Runnable, but it may throw, so test bodies with checked exceptions can be passed
         * in.
         */
        void run() throws Exception;
    }

    /** Runs steps with no way out of the machine: requests to hosts other than 127.0.0.1 go to a closed local port. */
    static void withoutOutsideHosts(Steps steps) throws Exception {
        // The previous selector is restored in finally, even when the steps throw.
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // The host is compared as an exact string, so "localhost" is also routed to the
                // closed port.
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            ProxySelector.setDefault(previous);
        }
    }

    /** The screenshot goes first to the OSS host the code names, which does not answer here: nothing is sent. */
    @Test
    public void feedbackWithScreenshotStopsWhenTheUploadFails() throws Exception {
        withoutOutsideHosts(this::uploadFails);
        assertEquals("连接失败，请检查网络", ShadowToast.getTextOfLatestToast()); // the user is told
    }

    private void uploadFails() throws Exception {
        AppHost.logIn();
        FeedbackActivity feedback = screen(FeedbackActivity.class);
        File shot = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        feedback.findViewById(R.id.img).performClick();
        AppHost.run(100);
        feedback.getWindow().getDecorView().findViewById(R.id.tvPhotoes).performClick();
        // The picker started by tvPhotoes is answered with a file URI to the temporary .png.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        int before = feedbacks().size();
        ((EditText) feedback.findViewById(R.id.etContent)).setText("截图里有错误");
        feedback.findViewById(R.id.tv_right).performClick();
        // The progress dialog shows on the tap itself, before the upload ends.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits up to 600 × 100 ms = 60 s of looper time for the failing upload to close the
        // dialog.
        for (int i = 0; i < 600 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            AppHost.run(100);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, feedbacks().size());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void photoChoiceOpensAgainAfterBack() throws Exception {
        FeedbackActivity feedback = screen(FeedbackActivity.class);
        feedback.findViewById(R.id.img).performClick();
        AppHost.run(500);
        // Back removes the popup, and a second tap on the image must create it again with its
        // tvPhotoes option.
        feedback.onBackPressed();
        AppHost.run(500);
        assertNull(feedback.getSupportFragmentManager().findFragmentByTag("PopupFragment"));
        feedback.findViewById(R.id.img).performClick();
        AppHost.run(500);
        assertNotNull(feedback.getSupportFragmentManager().findFragmentByTag("PopupFragment"));
        assertNotNull(feedback.getWindow().getDecorView().findViewById(R.id.tvPhotoes));
    }

    @Test
    public void feedbackHistoryListsMine() throws Exception {
        AppHost.logIn();
        FeedbackHistoryActivity history = screen(FeedbackHistoryActivity.class);
        AppHost.run(1500);
        // MissionScreensTest.shown finds the row in the list that shows this feedback text.
        assertNotNull(MissionScreensTest.shown(history.findViewById(R.id.lslistview), "希望多一些VR游戏"));
    }
}
