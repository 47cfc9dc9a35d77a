// Stand-in for ijkplayer (tv.danmaku.ijk.media), which no registry serves: the player on the system's
// android.media.MediaPlayer (see AbstractMediaPlayer).
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
