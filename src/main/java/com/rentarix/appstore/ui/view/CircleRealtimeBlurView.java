/*
 * Draws the blurred bitmap passed in by RealtimeBlurView as an oval that fills the view, then
 * paints the overlay colour over the same oval, so both blur and tint are clipped to an ellipse.
 * Nothing is drawn when the bitmap is null.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

public class CircleRealtimeBlurView extends RealtimeBlurView {

    Paint paint = new Paint();
    RectF bounds = new RectF();

    public CircleRealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawBlurredBitmap(Canvas canvas,Bitmap blurredBitmap, int overlayColor) {
        if(blurredBitmap != null){
            // Left and top stay at their initial zero, so only the far corner follows the view
            // size.
            bounds.right = getWidth();
            bounds.bottom = getHeight();

            paint.reset();
            paint.setAntiAlias(true);
            BitmapShader shader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            //first draw bitmap
            Matrix matrix = new Matrix();
            // Stretches the bitmap to the bounds; a 50x50 bitmap in a 200x200 view is scaled by 4
            // on each axis.
            matrix.postScale(bounds.width() / blurredBitmap.getWidth(), bounds.height() / blurredBitmap.getHeight());
            shader.setLocalMatrix(matrix);

            paint.setShader(shader);
            canvas.drawOval(bounds, paint);

            //second draw color overlay
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(overlayColor);
            canvas.drawOval(bounds, paint);
        }
    }
}
