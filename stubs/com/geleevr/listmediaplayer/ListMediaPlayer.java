// Stand-in for com.geleevr.listmediaplayer (a list video player), which no registry serves; it hands on to
// android.media.MediaPlayer. One player plays at a time: starting one releases the others. The player shows
// its thumbnail and a start button; a tap on the start button plays the video on a TextureView, a tap on the
// playing video pauses or resumes it, and the full-screen button moves the player over the whole screen;
// backPress() brings it back.
package com.geleevr.listmediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ListMediaPlayer extends FrameLayout {
    private static ListMediaPlayer current;

    public ImageView thumbImageView;
    protected final TextView startButton;
    protected final TextView fullscreenButton;
    private final TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    private int position = -1;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public ListMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new TextView(context);
        startButton.setText("▶");
        startButton.setTextSize(32);
        startButton.setTextColor(Color.WHITE);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new TextView(context);
        fullscreenButton.setText("全屏");
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setVisibility(GONE);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        startButton.setOnClickListener(v -> startVideo());
        fullscreenButton.setOnClickListener(v -> enterFullscreen());
        textureView.setOnClickListener(v -> togglePause());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /** url to play, screen layout (1 = in a list), the item's position in its list, and the title etc. */
    public boolean setUp(String url, int screen, int position, Object... objects) {
        if (this == current && url != null && url.equals(this.url)) {
            return false;
        }
        if (this == current) {
            releaseAllVideos();
        }
        this.url = url;
        this.position = position;
        showIdle();
        return true;
    }

    public static int getItemPosition() {
        return current == null ? -1 : current.position;
    }

    public static void releaseAllVideos() {
        ListMediaPlayer player = current;
        current = null;
        if (player != null) {
            player.exitFullscreen();
            player.release();
        }
    }

    /** Leaves full screen when a player is there (true: the back press is used up). */
    public static boolean backPress() {
        return current != null && current.exitFullscreen();
    }

    protected void startVideo() {
        if (url == null || url.isEmpty()) {
            return;
        }
        releaseAllVideos();
        current = this;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            release();
            current = null;
            return;
        }
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            thumbImageView.setVisibility(GONE);
            fullscreenButton.setVisibility(VISIBLE);
        });
        mediaPlayer.setOnCompletionListener(mp -> releaseAllVideos());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            releaseAllVideos();
            return true;
        });
        startButton.setVisibility(GONE);
        mediaPlayer.prepareAsync();
    }

    private void togglePause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            startButton.setVisibility(VISIBLE);
            startButton.setOnClickListener(v -> togglePause());
        } else {
            mediaPlayer.start();
            startButton.setVisibility(GONE);
            startButton.setOnClickListener(v -> startVideo());
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        showIdle();
    }

    private void showIdle() {
        thumbImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        startButton.setOnClickListener(v -> startVideo());
        fullscreenButton.setVisibility(GONE);
    }

    private void enterFullscreen() {
        Activity activity = activityOf(getContext());
        if (activity == null || normalParent != null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenButton.setVisibility(GONE);
    }

    private boolean exitFullscreen() {
        if (normalParent == null) {
            return false;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        fullscreenButton.setVisibility(mediaPlayer != null ? VISIBLE : GONE);
        return true;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
