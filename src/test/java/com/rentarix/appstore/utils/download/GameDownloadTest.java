/*
 * Runs one real download through DownloadManager2.startDownload against AppHost.backend and checks
 * the outcome twice, through the callback and in the stored DownloadTask row matched by its save
 * path. The callback records the task state on success or on error, so the polling loop stops on
 * either outcome and the first assertion shows which one came. The remaining assertions tie the
 * stored progress, type and length to the file actually written.
 */
package com.rentarix.appstore.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentarix.appstore.AppHost;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;

/** A download runs to the end: the file is saved and the stored task is finished at 100%. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest extends AppHost {
    @Test
    public void downloadFinishesAndIsStored() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.apk");
        final DownloadState[] seen = new DownloadState[1];
        // Only onSuccess2 and onError record anything; every other callback is left empty so
        // progress events do not end the wait.
        DownloadCallback screen = new DownloadCallback(null, null) {
            @Override public void onWaiting() { }
            @Override public void onStarted() { }
            @Override public void onLoading(long total, long current) { }
            @Override public void onSuccess2(File file) { seen[0] = getTask().getState(); }
            @Override public void onError(Throwable ex, boolean b) { seen[0] = getTask().getState(); }
            @Override public void onCancelled(Callback.CancelledException cex) { }
        };
        // Arguments are positional; the URL points at the test backend and the save path lies in
        // the app's files dir, which the stored row is later looked up by.
        DownloadManager2.getInstance().startDownload("game", "apk", "0", "com.example.game", "",
                AppHost.backend.getHost() + "/file/game.apk", "game", target.getPath(), "5", "game",
                true, false, screen);
        // Up to 200 rounds, each advancing the main looper by 50 ms of fake time and sleeping 20
        // ms of real time, so both background work and main-thread callbacks can run; at most
        // about 4 s of real waiting.
        for (int i = 0; i < 200 && seen[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals(DownloadState.FINISHED, seen[0]);
        DownloadTask stored = DownloadManager2.getDbManager().selector(DownloadTask.class)
                .where("fileSavePath", "=", target.getAbsolutePath()).findFirst();
        assertEquals(DownloadState.FINISHED, stored.getState());
        assertEquals(100, stored.getProgress());
        assertEquals("1", stored.getDownloadType());
        assertTrue(target.length() > 0);
        // The stored length must equal the number of bytes now on disk.
        assertEquals(target.length(), stored.getFileLength());
    }
}
