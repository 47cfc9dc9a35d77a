// Stand-in for ijkplayer (tv.danmaku.ijk.media), which no registry serves: its FFmpeg player is not rebuilt; it
// hands on to android.media.MediaPlayer (see AbstractMediaPlayer). The FFmpeg options set here are kept per
// category; the system player has no use for them.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** The RV32 overlay pixel format, "RV32" as a little-endian fourcc. */
    public static final int SDL_FCC_RV32 = 'R' | ('V' << 8) | ('3' << 16) | ('2' << 24);

    private final Map<String, Long> options = new HashMap<>();

    /**
     * Only stores the value under "category:name". In ijkplayer, setOption hands it to native
     * FFmpeg.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }
}
