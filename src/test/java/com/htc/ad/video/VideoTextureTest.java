/*
 * Asserts the PlayerState codes VideoTexture reports across one load-play-pause-stop-release
 * cycle. It uses VideoTextureExample.texture with a 10-second clip on texture 3, then checks that
 * a URL with no registered media info fails to load.
 */
package com.htc.ad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The game engine's calls on VideoTexture, with Robolectric's MediaPlayer as the decoder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoTextureTest {

    @Test
    public void loadsPlaysPausesStopsAndReleases() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:8/video/promo-b.mp4";
        VideoTexture texture = VideoTextureExample.texture(activity, url, 10000, 3);

        assertTrue(texture.Load(url, 0));
        // Preparation is asynchronous, so the state stays NOT_READY until the looper passes the
        // 100 ms delay.
        assertEquals(PlayerState.NOT_READY.getCode(), texture.GetStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(PlayerState.READY.getCode(), texture.GetStatus());
        texture.Play(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Play(1000) starts at 1000 ms, and one second of looper time takes the position to 2000.
        assertEquals(2000, texture.GetCurrentPosition());
        texture.Pause();
        assertEquals(PlayerState.PAUSED.getCode(), texture.GetStatus());
        texture.RePlay();
        assertEquals(PlayerState.PLAYING.getCode(), texture.GetStatus());
        texture.Stop();
        // Stop goes back to NOT_READY, the same code as before preparing.
        assertEquals(PlayerState.NOT_READY.getCode(), texture.GetStatus());
        texture.UnLoad();
        // With no player left after UnLoad, the duration is -1.
        assertEquals(-1, texture.GetDuration());
        assertEquals(false, texture.Load("file:///sdcard/a.mp4", 0));
    }
}
