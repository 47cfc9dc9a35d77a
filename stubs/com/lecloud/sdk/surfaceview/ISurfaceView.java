/*
 * Stand-in for the LeCloud player SDK: the video surface of a LeCloud video view.
 */
package com.lecloud.sdk.surfaceview;

public interface ISurfaceView {
    void setDisplayMode(int mode);

    void onVideoSizeChanged(int width, int height);
}
