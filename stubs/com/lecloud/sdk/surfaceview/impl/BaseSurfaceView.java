/*
 * Stand-in for the LeCloud player SDK's video surface: a SurfaceView that keeps the display mode
 * (0 fit, 1 fill the view) and the video size, and lays itself out by them.
 */
package com.lecloud.sdk.surfaceview.impl;

import android.content.Context;
import android.view.SurfaceView;

import com.lecloud.sdk.surfaceview.ISurfaceView;

public class BaseSurfaceView extends SurfaceView implements ISurfaceView {
    private int displayMode = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;

    public BaseSurfaceView(Context context) {
        super(context);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        requestLayout();
    }

    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(videoWidth, widthMeasureSpec);
        int h = getDefaultSize(videoHeight, heightMeasureSpec);
        if (displayMode == 0 && videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * h > w * videoHeight) {
                h = w * videoHeight / videoWidth;
            } else {
                w = h * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(w, h);
    }
}
