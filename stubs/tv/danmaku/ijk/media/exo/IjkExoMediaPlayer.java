// Stand-in for ijkplayer's ExoPlayer wrapper (tv.danmaku.ijk.media.exo), which no registry serves: it hands on
// to android.media.MediaPlayer (see AbstractMediaPlayer).
package tv.danmaku.ijk.media.exo;

import android.content.Context;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class IjkExoMediaPlayer extends AbstractMediaPlayer {
    /**
     * The context is ignored here; ijkplayer's wrapper keeps it to build its ExoPlayer.
     */
    public IjkExoMediaPlayer(Context context) {
    }
}
