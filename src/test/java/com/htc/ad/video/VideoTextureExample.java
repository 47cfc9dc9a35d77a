/*
 * Walks VideoTexture through the call order an engine would use, printing its status after each
 * step. The steps are: set the activity and texture id, Load, let prepare finish, SetWindowSize,
 * Play, report a frame, UpdateVideoTexture, then Pause, RePlay, Stop, UnLoad and Destroy. Playback
 * only works because texture registers media info for the exact URL. VideoTextureTest reuses that
 * helper.
 */
package com.htc.ad.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Example of the game engine's part for VideoTexture (the engine itself is not rebuilt):
 *   mvn -q test -Dtest=VideoTextureExample
 * Robolectric's MediaPlayer stands in for the decoder (it plays the registered media info, draws
 * no frames) and its GL calls draw nothing, so the frame copy is followed as far as the calls go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoTextureExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;           // the SDK's log, GL errors included
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:8/video/promo-a.mp4";
        VideoTexture texture = texture(activity, url, 30000, 7);
        System.out.println("Load -> " + texture.Load(url, 0) + ", status " + texture.GetStatus());
        // texture() registered a 100 ms preparation delay, so 200 ms of looper time is enough for
        // prepare to complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        System.out.println("prepared: status " + texture.GetStatus() + ", duration " + texture.GetDuration() + " ms");
        texture.SetWindowSize();
        texture.Play(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Calling the callback directly sets the flag that IsFrameAvailable reports and that
        // UpdateVideoTexture acts on.
        texture.onFrameAvailable(null);           // what the SurfaceTexture reports for each decoded frame
        System.out.println("frame available " + texture.IsFrameAvailable() + ": UpdateVideoTexture draws it into texture 7");
        texture.UpdateVideoTexture();             // the engine's GL thread: copy the frame into texture 7
        System.out.println("playing: status " + texture.GetStatus() + ", position " + texture.GetCurrentPosition() + " ms");
        texture.Pause();
        System.out.println("paused: status " + texture.GetStatus());
        texture.RePlay();
        System.out.println("replayed: status " + texture.GetStatus());
        texture.Stop();
        System.out.println("stopped: status " + texture.GetStatus());
        texture.UnLoad();
        texture.Destroy();
        System.out.println("released: duration " + texture.GetDuration() + " (no player)");
    }

    /** What the engine sets up: the activity and its GL texture id, with the decoder knowing url. */
    static VideoTexture texture(Activity activity, String url, int durationMs, int textureId) {
        // ShadowMediaPlayer finds media info by a DataSource built from the context, URI and
        // headers. These headers must therefore equal the ones VideoTexture passes to
        // setDataSource, or the URL has no media info.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("rtsp_transport", "tcp");
        headers.put("max_analyze_duration", "500");
        // MediaInfo takes the duration and a preparation delay of 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url), headers),
                new ShadowMediaPlayer.MediaInfo(durationMs, 100));
        VideoTexture texture = new VideoTexture();
        texture.SetUnityActivity(activity);
        texture.SetUnityTexture(textureId);
        return texture;
    }
}
