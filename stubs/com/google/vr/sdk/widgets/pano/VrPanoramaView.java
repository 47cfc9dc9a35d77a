// Plain stand-in for the Google VR panorama widget (com.google.vr.sdk.widgets.pano), which no registry serves:
// the VR renderer is not rebuilt; the panorama is shown flat, scaled to fill the view. Loads and taps are
// reported to the event listener. Its frame is the widget's embed layout of com.google.vr.widgets.common.R.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.vr.widgets.common.R;

public class VrPanoramaView extends FrameLayout {
    private final ImageView image;
    private VrPanoramaEventListener listener;
    private boolean rendering = true;

    public static class Options {
        public int inputType;
    }

    public VrPanoramaView(Context context) {
        this(context, null);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_view_embed, this, true);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ViewGroup) findViewById(R.id.vrwidget_inner_view)).addView(image,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public void setEventListener(VrPanoramaEventListener listener) {
        this.listener = listener;
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
        findViewById(R.id.vr_mode_button).setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
        findViewById(R.id.fullscreen_button).setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setInfoButtonEnabled(boolean enabled) {
        findViewById(R.id.info_button).setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Ignored in this stub, unlike the Google VR widget, where this switches whether dragging the
     * view turns the panorama.
     */
    public void setTouchTrackingEnabled(boolean enabled) {
    }

    /** Shows the image flat (the code loads mono panoramas only). */
    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        if (bitmap == null) {
            if (listener != null) {
                listener.onLoadError("bitmap is null");
            }
            return;
        }
        // The options are never read in this stub, whereas the Google VR widget uses their
        // inputType to tell a mono image from a stereo over-under one.
        image.setImageBitmap(bitmap);
        image.setVisibility(rendering ? VISIBLE : INVISIBLE);
        if (listener != null) {
            listener.onLoadSuccess();
        }
    }

    public void pauseRendering() {
        rendering = false;
        image.setVisibility(INVISIBLE);
    }

    public void shutdown() {
        rendering = false;
        image.setImageDrawable(null);
    }
}
