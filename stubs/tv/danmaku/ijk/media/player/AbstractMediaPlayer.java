// Stand-in for ijkplayer (tv.danmaku.ijk.media), which no registry serves: the players hand on to
// android.media.MediaPlayer, whose events reach the IMediaPlayer listeners.
package tv.danmaku.ijk.media.player;

import java.io.IOException;

import android.media.MediaPlayer;
import android.view.Surface;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    /**
     * Every player owns an android.media.MediaPlayer here and passes each call to it; ijkplayer's
     * AbstractMediaPlayer only keeps the listeners and leaves playback to its subclasses.
     */
    protected final MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(long msec) {
        mediaPlayer.seekTo((int) msec);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener l) {
        mediaPlayer.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
    }

    @Override
    public void setOnInfoListener(final OnInfoListener l) {
        mediaPlayer.setOnInfoListener(l == null ? null : (mp, what, extra) -> l.onInfo(this, what, extra));
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener l) {
        mediaPlayer.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
    }

    @Override
    public void setOnErrorListener(final OnErrorListener l) {
        mediaPlayer.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(this, what, extra));
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        mediaPlayer.setOnSeekCompleteListener(l == null ? null : mp -> l.onSeekComplete(this));
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        mediaPlayer.setOnBufferingUpdateListener(l == null ? null : (mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        // The sample aspect ratio is always reported as 1:1, because MediaPlayer does not give
        // one; ijkplayer's own players pass the ratio of the stream.
        mediaPlayer.setOnVideoSizeChangedListener(l == null ? null
                : (mp, width, height) -> l.onVideoSizeChanged(this, width, height, 1, 1));
    }
}
