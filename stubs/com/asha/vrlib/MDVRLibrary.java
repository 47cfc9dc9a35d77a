// Plain stand-in for the MD360 VR renderer (com.asha.vrlib), which no registry serves: the renderer is not
// rebuilt. It keeps the display, interactive and projection modes the app switches between, hands the player a
// Surface from the view it is built on (GLSurfaceView, TextureView or SurfaceView), asks the bitmap provider for the background
// when told it changed, reports taps to the gesture listener, and reports motion modes as not supported when
// the device has no rotation sensor.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.hardware.SensorManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.texture.MD360BitmapTexture;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;
    public static final int PROJECTION_MODE_SPHERE = 201;

    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    private final Context context;
    private final Builder builder;
    private int displayMode;
    private int interactiveMode;
    private int projectionMode;
    private AbsProjectionStrategy projection;
    private boolean antiDistortion;
    private float zoom;
    private Bitmap background;
    private int textureWidth;
    private int textureHeight;
    private boolean resumed;
    private Surface surface;
    private GLSurfaceView glView;
    private final MD360Director[] directors = new MD360Director[2];

    private MDVRLibrary(Builder b, View view) {
        context = b.context;
        builder = b;
        displayMode = b.displayMode;
        projectionMode = b.projectionMode;
        antiDistortion = b.barrelDistortionConfig != null && b.barrelDistortionConfig.isDefaultEnabled();
        resetPinch();
        createDirectors();
        switchInteractiveMode(context, b.interactiveMode);
        bindView(view);
        notifyBackgroundChanged();
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private void createDirectors() {
        for (int i = 0; i < directors.length; i++) {
            directors[i] = builder.directorFactory != null ? builder.directorFactory.createDirector(i)
                    : MD360Director.builder().build();
        }
    }

    private void bindView(View view) {
        if (view instanceof GLSurfaceView) {
            glView = (GLSurfaceView) view;
            bindGl(glView);
        } else if (view instanceof TextureView) {
            TextureView tv = (TextureView) view;
            if (tv.isAvailable()) {
                surfaceReady(new Surface(tv.getSurfaceTexture()));
            }
            tv.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
                    surfaceReady(new Surface(texture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        } else if (view instanceof SurfaceView) {
            ((SurfaceView) view).getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    surfaceReady(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
        }
        if (view != null && builder.gestureListener != null) {
            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    builder.gestureListener.onClick(e);
                    return true;
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }
    }

    /** On a GLSurfaceView the video goes to a SurfaceTexture of the GL thread; frames are taken, not drawn. */
    private void bindGl(final GLSurfaceView gl) {
        gl.setEGLContextClientVersion(2);
        gl.setRenderer(new GLSurfaceView.Renderer() {
            private SurfaceTexture texture;

            @Override
            public void onSurfaceCreated(GL10 unused, EGLConfig config) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                texture = new SurfaceTexture(ids[0]);
                final Surface s = new Surface(texture);
                gl.post(() -> surfaceReady(s));
            }

            @Override
            public void onSurfaceChanged(GL10 unused, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 unused) {
                if (texture != null) {
                    texture.updateTexImage();
                }
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
    }

    private void surfaceReady(Surface surface) {
        this.surface = surface;
        if (builder.surfaceReadyCallback != null) {
            builder.surfaceReadyCallback.onSurfaceReady(surface);
        }
    }

    private boolean hasMotionSensor() {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && (sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null
                || sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Only stored: nothing is drawn in either mode, while the library draws glass mode as two
     * side-by-side eye views.
     */
    public void switchDisplayMode(Context context, int mode) {
        displayMode = mode;
    }

    /** Motion modes need a rotation sensor; without one the mode stays and the not-support callback hears it. */
    public void switchInteractiveMode(Context context, int mode) {
        if (mode != INTERACTIVE_MODE_TOUCH && !hasMotionSensor()) {
            if (builder.notSupportCallback != null) {
                builder.notSupportCallback.onNotSupport(mode);
            }
            if (interactiveMode == 0) {
                interactiveMode = INTERACTIVE_MODE_TOUCH;
            }
            return;
        }
        // The mode is only recorded: the camera is never turned by the sensor or by touch, as it
        // is in the library.
        interactiveMode = mode;
    }

    /** Modes the library lacks come from the app's projection factory. */
    public void switchProjectionMode(Context context, int mode) {
        projectionMode = mode;
        projection = builder.projectionFactory != null ? builder.projectionFactory.createStrategy(mode) : null;
    }

    /**
     * Only stored: no barrel distortion is applied, unlike the library, which warps the image
     * against lens distortion when this is on.
     */
    public void setAntiDistortionEnabled(boolean enabled) {
        antiDistortion = enabled;
    }

    /**
     * Rebuilding the directors is all this does, since no touch rotation is kept, whereas the
     * library turns the view back to where it started.
     */
    public void resetTouch() {
        createDirectors();
    }

    public void resetPinch() {
        zoom = builder.pinchConfig != null ? builder.pinchConfig.clampedDefault() : 1.0f;
    }

    public void onOrientationChanged(Context context) {
        createDirectors();
    }

    public void onResume(Context context) {
        resumed = true;
        if (glView != null) {
            glView.onResume();
        }
    }

    public void onPause(Context context) {
        resumed = false;
        if (glView != null) {
            glView.onPause();
        }
    }

    /**
     * Only the flag and the background are dropped; the surface and GL view stay, unlike the
     * library, which frees its GL resources here.
     */
    public void onDestroy() {
        resumed = false;
        background = null;
    }

    /** A new player gets the surface again. */
    public void notifyPlayerChanged() {
        if (surface != null) {
            surfaceReady(surface);
        }
    }

    /** Asks the bitmap provider again for the background. */
    public void notifyBackgroundChanged() {
        if (builder.bitmapProvider != null) {
            builder.bitmapProvider.onProvideBitmap(new MD360BitmapTexture.Callback() {
                @Override
                public void texture(Bitmap bitmap) {
                    background = bitmap;
                }
            });
        }
    }

    public void onTextureResize(float width, float height) {
        textureWidth = (int) width;
        textureHeight = (int) height;
    }

    public static class Builder {
        private final Context context;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private int projectionMode = PROJECTION_MODE_SPHERE;
        private IBitmapProvider bitmapProvider;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private INotSupportCallback notSupportCallback;
        private IGestureListener gestureListener;
        private MDPinchConfig pinchConfig;
        private boolean pinchEnabled;
        private MD360DirectorFactory directorFactory;
        private IMDProjectionFactory projectionFactory;
        private BarrelDistortionConfig barrelDistortionConfig;

        Builder(Context context) {
            this.context = context;
        }

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder asBackgroundVideo(IBitmapProvider bitmapProvider, IOnSurfaceReadyCallback callback) {
            this.bitmapProvider = bitmapProvider;
            this.surfaceReadyCallback = callback;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            notSupportCallback = callback;
            return this;
        }

        public Builder pinchConfig(MDPinchConfig config) {
            pinchConfig = config;
            return this;
        }

        /**
         * Stored but never read: no pinch gesture zooms, unlike the library, where this turns on
         * pinch-to-zoom.
         */
        public Builder pinchEnabled(boolean enabled) {
            pinchEnabled = enabled;
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            directorFactory = factory;
            return this;
        }

        public Builder listenGesture(IGestureListener listener) {
            gestureListener = listener;
            return this;
        }

        public Builder projectionFactory(IMDProjectionFactory factory) {
            projectionFactory = factory;
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            barrelDistortionConfig = config;
            return this;
        }

        public MDVRLibrary build(View view) {
            return new MDVRLibrary(this, view);
        }
    }
}
