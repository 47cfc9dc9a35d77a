/*
 * Displays a loaded image with rounded corners and draws a light grey rounded border around it.
 * display wraps the bitmap in BorderedDrawable, passing the corner radius and the inset that the
 * parent displayer keeps in its margin field. BorderedDrawable first lets the parent draw the
 * rounded picture, then strokes the border into that inset, so the border never covers the picture
 * itself.
 */
package com.rentarix.appstore.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows a loaded picture with rounded corners inside a light grey border. The picture is inset by
 * the border width, and the border is drawn in that inset with the same corner radius.
 */
public class BorderedRoundDisplayer extends RoundedBitmapDisplayer {

    private static final int BORDER_COLOR = Color.parseColor("#EEEEEE");

    public BorderedRoundDisplayer(int cornerRadiusPixels, int borderPixels) {
        super(cornerRadiusPixels, borderPixels);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (!(imageAware instanceof ImageViewAware)) {
            // The displayer works only on an ImageView; any other target fails at once rather than
            // showing nothing.
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        // cornerRadius and margin are fields of RoundedBitmapDisplayer, filled from the
        // constructor's two arguments.
        imageAware.setImageDrawable(new BorderedDrawable(bitmap, cornerRadius, margin));
    }

    private static class BorderedDrawable extends RoundedDrawable {
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF borderRect = new RectF();

        BorderedDrawable(Bitmap bitmap, int cornerRadius, int border) {
            super(bitmap, cornerRadius, border);
            borderPaint.setStyle(Paint.Style.STROKE);
            // Stroke width equals the inset, so the border fills the whole gap the parent leaves
            // around the picture.
            borderPaint.setStrokeWidth(border);
            borderPaint.setColor(BORDER_COLOR);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // A stroke is centred on its path, so the rectangle is inset by half the width: with a
            // 4px border the path lies 2px in and the stroke covers 0 to 4px from the edge.
            float half = margin / 2f;
            borderRect.set(getBounds());
            borderRect.inset(half, half);
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
