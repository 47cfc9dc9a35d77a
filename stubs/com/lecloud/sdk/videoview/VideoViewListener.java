/*
 * Stand-in for the LeCloud player SDK: state events of a video view (codes in BaseMediaPlayer).
 */
package com.lecloud.sdk.videoview;

import android.os.Bundle;

public interface VideoViewListener {
    void onStateResult(int event, Bundle bundle);
}
