/*
 * Animates a full-screen picture between a thumbnail's rectangle and the view's own bounds. The
 * state is a single fraction from 0, at the thumbnail, to 1, at full size, which onDraw turns into
 * a backdrop alpha and a translate-and-scale of the normal image drawing. The grow runs once, on
 * the first attach to a window; startTransformOut runs it back to 0. setOriginalBounds should come
 * before attachment so the grow starts at the thumbnail; without bounds, both directions jump
 * straight to full size and report their state at once.
 */
package com.rentarix.appstore.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * Full-screen picture that grows out of the thumbnail it was opened from and shrinks back into
 * it. setOriginalBounds gives the thumbnail's size and its position on screen; the view draws the
 * picture scaled from that rectangle to its own bounds while the black backdrop fades in, and
 * reverses this in startTransformOut. The listener hears STATE_IN when the picture is full size
 * and STATE_OUT when it is back at the thumbnail.
 */
public class EnlargeImageView extends ImageView {

    public static final int STATE_IN = 1;
    public static final int STATE_OUT = 2;
    private static final long DURATION = 300;

    public interface OnTransformListener {
        void onTransformComplete(int state);
    }

    private int originalWidth, originalHeight, originalX, originalY;
    /** 0 draws the picture over the thumbnail, 1 at full size. */
    private float fraction = 1f;
    /**
     * Makes the grow run only on the first attach, so a detach and reattach does not replay it.
     */
    private boolean transformedIn;
    private ValueAnimator animator;
    private OnTransformListener transformListener;

    public EnlargeImageView(Context context) {
        super(context);
    }

    public void setOriginalBounds(int width, int height, int x, int y) {
        originalWidth = width;
        originalHeight = height;
        originalX = x;
        originalY = y;
        // Without a usable thumbnail size the picture starts at full size, as nothing could be
        // scaled from.
        fraction = hasOriginal() ? 0f : 1f;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        transformListener = listener;
    }

    public void startTransformOut() {
        transform(0f, STATE_OUT);
    }

    private boolean hasOriginal() {
        return originalWidth > 0 && originalHeight > 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // First attach only: the animation runs from the fraction set by setOriginalBounds up to
        // 1.
        if (!transformedIn) {
            transformedIn = true;
            transform(1f, STATE_IN);
        }
    }

    private void transform(float target, final int state) {
        if (animator != null) {
            // Cancelling an Android animator still calls its onAnimationEnd, so the cancelled
            // run's listener also reports its state.
            animator.cancel();
        }
        if (!hasOriginal()) {
            fraction = 1f;
            invalidate();
            notifyState(state);
            return;
        }
        // Starts from the current fraction, so a shrink begun halfway through a grow continues
        // from where the picture is.
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyState(state);
            }
        });
        animator.start();
    }

    private void notifyState(int state) {
        if (transformListener != null) {
            transformListener.onTransformComplete(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The backdrop goes from clear to black with the fraction: at 0.5 the alpha is 127.
        canvas.drawColor(Color.argb((int) (255 * fraction), 0, 0, 0));
        int width = getWidth();
        int height = getHeight();
        // At full size, or before layout gives the view a size, the picture is drawn normally with
        // no transform.
        if (fraction >= 1f || width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The thumbnail's rectangle in this view's coordinates, moved toward the full bounds.
        float left = (originalX - location[0]) * (1 - fraction);
        float top = (originalY - location[1]) * (1 - fraction);
        float scaleX = (originalWidth + (width - originalWidth) * fraction) / width;
        float scaleY = (originalHeight + (height - originalHeight) * fraction) / height;
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scaleX, scaleY);
        super.onDraw(canvas);
        canvas.restore();
    }
}
