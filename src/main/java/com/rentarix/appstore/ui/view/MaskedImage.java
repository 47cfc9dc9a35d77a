/*
 * Draws the ImageView's normal content into an offscreen layer, then blends the subclass's mask
 * over it with DST_IN. DST_IN keeps the picture's pixels scaled by the mask's alpha, and the layer
 * is merged back on restore. onSizeChanged drops the cached mask, so the next onDraw asks
 * createMaskBitmap for one at the new size.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture only where the subclass's mask is opaque: the picture is drawn
 * into a layer and the mask is laid over it with DST_IN. The mask is made once per view size.
 */
public abstract class MaskedImage extends ImageView {

    private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mask;

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from onDraw only once the view has a non-zero size. The bitmap is drawn unscaled at
     * 0,0, so it should match getWidth and getHeight.
     */
    public abstract Bitmap createMaskBitmap();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // With no drawable or no size yet, nothing is drawn at all, not even the unmasked picture.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mask == null || mask.isRecycled()) {
            mask = createMaskBitmap();
        }
        // The layer limits DST_IN to the picture, so whatever lies behind the view is not cut
        // away.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        maskPaint.setXfermode(MASK_MODE);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
