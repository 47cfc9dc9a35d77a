/*
 * Stand-in for the Sohu TV player SDK (com.sohutv.tv.player, not served by any registry): the
 * callbacks of SohuTVPlayFragment, those of android.media.MediaPlayer and of its surface.
 */
package com.sohutv.tv.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public interface ISohuTVPlayerCallback {
    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onCompletion(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);

    boolean onInfo(MediaPlayer mp, int what, int extra);

    void onPrepared(MediaPlayer mp);

    void OnSeekCompleteListener();

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);

    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void surfaceCreated(SurfaceHolder holder);

    void surfaceDestroyed(SurfaceHolder holder);
}
