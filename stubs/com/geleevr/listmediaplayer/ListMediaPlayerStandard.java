// Stand-in for com.geleevr.listmediaplayer (a list video player), which no registry serves: the player with the
// standard controls, as used in list items (see ListMediaPlayer).
package com.geleevr.listmediaplayer;

import android.content.Context;
import android.util.AttributeSet;

public class ListMediaPlayerStandard extends ListMediaPlayer {

    public ListMediaPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
