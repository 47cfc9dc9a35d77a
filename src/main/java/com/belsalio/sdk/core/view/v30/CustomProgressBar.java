/*
 * Draws a loading bar along the bottom edge of its bounds, sized by the drawable level. Fresco
 * updates the level while loading, and onLevelChange triggers a redraw.
 */
package com.belsalio.sdk.core.view.v30;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 图片加载进度条：底部一条，长度随 level（0-10000）变化，加载完成后不再绘制
 */
public class CustomProgressBar extends Drawable {
    private final Paint mPaint = new Paint();

    public CustomProgressBar() {
        mPaint.setColor(0xFF2E9AFE);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true tells Drawable that the appearance changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        int level = getLevel();
        // Level 0 means not started and 10000 means done, so the bar shows only in between.
        if (level <= 0 || level >= 10000) {
            return;
        }
        Rect bounds = getBounds();
        // At least 4 px tall, otherwise a sixtieth of the height; 720 px bounds give 12.
        int height = Math.max(4, bounds.height() / 60);
        // The width scales with level: level 5000 on 1280 px bounds fills 640 px.
        canvas.drawRect(bounds.left, bounds.bottom - height,
                bounds.left + bounds.width() * level / 10000f, bounds.bottom, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
