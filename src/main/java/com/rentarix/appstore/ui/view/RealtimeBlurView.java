/*
 * Shows a blurred, tinted copy of whatever the window draws under this view's rectangle. Before
 * each draw pass, a pre-draw listener draws the activity's decor view into a downscaled bitmap,
 * shifted to this view's screen position, and then blurs it into blurredBitmap with RenderScript's
 * intrinsic blur. onDraw then stretches that bitmap back over the view and fills it with
 * overlayColor. While the capture runs, isRendering makes this view's own draw throw, ending the
 * traversal so that views drawn after it are left out, and the static recursionDepth makes other
 * instances skip drawing into the capture. The listener is added on attach and removed on detach,
 * when all buffers and RenderScript objects are freed.
 */
package com.rentarix.appstore.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rentarix.appstore.R;

/**
 * 实时模糊显示其下方窗口内容的View
 */
public class RealtimeBlurView extends View {

    /**
     * Messages for the exceptions thrown when the support RenderScript classes or its native
     * library can't be loaded.
     */
    private static final String BLUE_ERROR_TIP = "RenderScript support not enabled. Add \"android { defaultConfig { renderscriptSupportModeEnabled true }}\" in your build.gradle";
    private static final String BLUE_ERROR_LIBRARY_TIP = "Error loading RS jni library, Upgrade buildToolsVersion=\"24.0.2\" or higher may solve this issue";
    // Get from attribute, default is 10dp
    private  float blurRadius;
    // Get from attribute, default is 4
    private  float downsampleFactor;
    // Get from attribute, default translucent black
    private  int overlayColor;

    /**
     * Reused on each draw; left and top stay 0, and only right and bottom are set.
     */
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation blurInput;
    private Allocation blurOutput;
    private Bitmap inputBitmap;
    private Bitmap blurredBitmap;
    private Canvas inputCanvas;
    /**
     * Set when radius or downsample changes, so the next prepareBlurBuffers re-applies the blur
     * radius.
     */
    private boolean dirty;
    /**
     * True only while this view's own capture is drawing the decor view.
     */
    private boolean isRendering;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index: 0 blur radius as a dimension in pixels (default 10dp
        // converted), 1 downsample factor, 2 overlay color.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RealtimeBlurView);
        //from 10dp to resolve
        blurRadius = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,context.getResources().getDisplayMetrics()));
        //from 4 to resolve
        downsampleFactor = a.getFloat(1, 4);
        //from 0xD7000B12
        overlayColor = a.getColor(2, 0xD7000B12);
        a.recycle();

    }

    /**
     * Sets the radius of the blur uniformly across the view. Defaults to 10dp.
     * At 0, the blur is turned off.
     *
     * @param blurRadius radius of the blur in pixels.
     */
    public void setBlurRadius(float blurRadius) {
        // Only the radius must be re-applied, so the bitmaps are kept.
        if (this.blurRadius != blurRadius) {
            this.blurRadius = blurRadius;
            dirty = true;
            invalidate();
        }
    }

    /**
     * Sets the factor to downsample the image before blurring. Defaults to 4, should be a power of 2.
     *
     * @param downsampleFactor amount to downsample the image.
     */
    public void setDownsampleFactor(float downsampleFactor) {
        // Zero or below is rejected, because view sizes are divided by this factor.
        if(downsampleFactor<=0){
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        if (this.downsampleFactor != downsampleFactor) {
            this.downsampleFactor = downsampleFactor;
            dirty = true;
            // The bitmaps are freed so the next pre-draw allocates them at the new scaled size.
            releaseBitmaps();
            invalidate();
        }
    }

    /**
     * Sets the tint color of the blurred RealtimeBlurView.
     *
     * @param overlayColor
     */
    public void setOverlayColor(int overlayColor) {
        if (this.overlayColor != overlayColor) {
            // The tint is applied only at draw time, so neither buffers nor script change.
            this.overlayColor = overlayColor;
            invalidate();
        }
    }

    private void releaseBitmaps() {
        // The allocations are destroyed before the bitmaps they wrap are recycled. The null fields
        // make prepareBlurBuffers rebuild, since a null blurredBitmap forces reallocation.
        if(blurInput != null) {
            blurInput.destroy();
        }

        if(blurOutput != null) {
            blurOutput.destroy();
        }

        blurInput = null;
        blurOutput = null;
        if(inputBitmap != null) {
            inputBitmap.recycle();
        }

        if (blurredBitmap != null) {
            blurredBitmap.recycle();
        }
        inputBitmap = null;
        blurredBitmap = null;
    }

    private void releaseRenderScript() {
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }

        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
    }

    /**
     * Called on detach and when the radius is 0; buffers and the script are recreated lazily on
     * the next pre-draw.
     */
    protected void release() {
        releaseBitmaps();
        releaseRenderScript();
    }

    protected boolean prepareBlurBuffers() {
        // A zero radius turns the blur off: with everything freed, blurredBitmap is null and
        // onDraw draws only the overlay color.
        if (blurRadius == 0) {
            release();
            return false;
        }
        float downsampleFactor = this.downsampleFactor;
        if (dirty || renderScript == null) {
            if (renderScript == null) {
                try {
                    // Initialize the renderscript.
                    renderScript = RenderScript.create(getContext());
                    blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                } catch (RSRuntimeException e) {
                    // Debug builds fail loudly, swapping in a clearer message for a missing native
                    // library; release builds skip blurring for this frame.
                    if (isDebuggable(getContext())) {
                        if (e.getMessage() != null && e.getMessage().startsWith("Error loading RS jni library: java.lang.UnsatisfiedLinkError:")) { // Replace thrown exception with a more friendly one to debug
                            throw new RuntimeException(BLUE_ERROR_LIBRARY_TIP);
                        } else {
                            throw e;
                        }
                    } else {
                        // In release mode, just ignore.
                        return false;
                    }
                }
            }
            dirty = false;
            float radius = blurRadius / downsampleFactor;
            // ScriptIntrinsicBlur accepts a radius of at most 25, so the excess goes into
            // downsampling. With 150 px and factor 4: 37.5 > 25, so the factor becomes 4 * 37.5 /
            // 25 = 6 and the radius 25.
            if(radius > 25) {
                downsampleFactor = downsampleFactor * radius / 25;
                radius = 25;
            }
            blurScript.setRadius(radius);
        }

        final int width = getWidth();
        final int height = getHeight();

        // The lower bound of 1 avoids a zero-size bitmap before layout; a 1080-px width with
        // factor 4 gives 270.
        int scaledWidth = Math.max(1, (int) (width / downsampleFactor));
        int scaledHeight = Math.max(1, (int) (height / downsampleFactor));

        // Buffers are rebuilt when missing or when the scaled size no longer matches.
        if (inputCanvas == null || blurredBitmap == null || blurredBitmap.getWidth() != scaledWidth
                || blurredBitmap.getHeight() != scaledHeight) {
            releaseBitmaps();

            inputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            if (inputBitmap == null) {
                return false;
            }

            blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            if (blurredBitmap == null) {
                return false;
            }

            inputCanvas = new Canvas(inputBitmap);

            // The input allocation is bound to inputBitmap; the output reuses its type, so both
            // have the scaled size and RGBA_8888 layout.
            blurInput = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE,Allocation.USAGE_SCRIPT);
            blurOutput = Allocation.createTyped(renderScript, blurInput.getType());

        }

        return true;
    }


    /**
     * Needs prepareBlurBuffers to have returned true: it copies the captured pixels in, runs the
     * blur and copies the result into blurredBitmap.
     */
    protected void blur() {
        // Copy the view to the input bitmap
        blurInput.copyFrom(inputBitmap);

        // Perform the blur
        blurScript.setInput(blurInput);
        blurScript.forEach(blurOutput);

        // Copy the result to the blurred bitmap
        blurOutput.copyTo(blurredBitmap);
    }

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            final int[] locations = new int[2];
            // Capture runs only when the view is shown and the buffers are ready; otherwise the
            // last blurredBitmap is drawn again.
            if(isShown() && prepareBlurBuffers()) {
                Activity ctx = null;

                //获取Activity，如果视图当前不在Activity内，则返回
                Context context = getContext();
                // Walks the ContextWrapper chain to reach the hosting Activity, whose window holds
                // the decor view.
                while (context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        ctx = (Activity) context;
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }

                // With no Activity there is nothing to capture, but the draw pass still goes on.
                if(ctx == null) {
                    return true;
                }

                View decor = ctx.getWindow().getDecorView();
                decor.getLocationOnScreen(locations);
                // Offset of this view from the decor origin. With the decor at (0, 0) and the view
                // at (0, 300), translating by (0, -300) puts the view's top at bitmap row 0.
                int x = -locations[0];
                int y = -locations[1];

                getLocationOnScreen(locations);
                x += locations[0];
                y += locations[1];
                // The bitmap is filled with the decor's solid background color, if it has one;
                // otherwise it is cleared to transparent.
                if (decor.getBackground() instanceof ColorDrawable) {
                    inputBitmap.eraseColor(((ColorDrawable) decor.getBackground()).getColor());
                } else {
                    inputBitmap.eraseColor(Color.TRANSPARENT);
                }

                // Saved so the scale and translate below are undone after each capture.
                final int saveCount = inputCanvas.save();
                isRendering = true;
                recursionDepth++;
                try {
                    // Scaling comes first, so the translation is in full-size view pixels; factor
                    // 4 gives a scale of 0.25.
                    inputCanvas.scale(1.f * blurredBitmap.getWidth() / getWidth(), 1.f * blurredBitmap
                            .getHeight() / getHeight());
                    inputCanvas.translate(-x, -y);
                    decor.draw(inputCanvas);
                } catch (RecursiveDrawException e) {
                    // 绘制到自身时中止，忽略其上方的视图
                } finally {
                    isRendering = false;
                    recursionDepth--;
                    inputCanvas.restoreToCount(saveCount);
                }

                // Runs even when the capture ended early at this view, so the bitmap holds the
                // content drawn before it.
                blur();
            }
            // Always returns true, so the draw pass is never cancelled.
            return true;
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        // Reached only while this view's capture is drawing the decor; the throw ends that
        // traversal, which the pre-draw listener catches.
        if (isRendering) {
            // Quit here, don't draw views above me
            throw recursionException;
        } else if (recursionDepth > 0) {
            // Another blur view is capturing, so this one leaves itself out of that capture.
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBlurredBitmap(canvas, blurredBitmap, overlayColor);
    }

    /**
     * Custom draw the blurred bitmap and color to define your own shape
     *
     * @param canvas
     * @param blurredBitmap
     * @param overlayColor
     */
    protected void drawBlurredBitmap(Canvas canvas, Bitmap blurredBitmap, int overlayColor) {
        if(blurredBitmap != null) {
            // The downscaled bitmap is stretched back to the full view size.
            srcRect.right = blurredBitmap.getWidth();
            srcRect.bottom = blurredBitmap.getHeight();
            dstRect.right = getWidth();
            dstRect.bottom = getHeight();
            canvas.drawBitmap(blurredBitmap, srcRect, dstRect, null);
        }
        // The overlay is drawn even without a blurred bitmap.
        canvas.drawColor(overlayColor);
    }

    /**
     * Static and shared by every instance, so any active capture suppresses drawing of all blur
     * views.
     */
    private static int recursionDepth;

    /**
     * A single shared instance is thrown on each recursive draw.
     */
    private static RecursiveDrawException recursionException = new RecursiveDrawException();

    private static class RecursiveDrawException extends RuntimeException {
    }

    /**
     * Set on the first call with a non-null context and kept for the rest of the process.
     */
    static Boolean debuggableCache = null;

    static {
        try {
            // Loading this class throws if the support RenderScript classes aren't on the
            // classpath.
            RealtimeBlurView.class.getClassLoader().loadClass("android.support.v8.renderscript.RenderScript");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(BLUE_ERROR_TIP);
        }
    }

    static boolean isDebuggable(Context ctx) {
        if (debuggableCache == null) {
            if(ctx != null) {
                debuggableCache = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        }
        // Returns false while the cache is unset, for example if the only context given was null.
        return debuggableCache == Boolean.TRUE;
    }
}
