/*
 * Supplies MaskedImage with its mask: a transparent ARGB_8888 bitmap the size of the view, holding
 * an anti-aliased white oval that fills it, so the image shows inside that ellipse.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.rentarix.appstore.R;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMaskBitmap() {
        // Uses the current size, so the view must already be laid out; a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.white));
        float w = getWidth();
        float h = getHeight();
        RectF rectF = new RectF(0, 0, w, h);
        canvas.drawOval(rectF, paint);
        return bitmap;
    }
}
