/*
 * Adds a fixed gap below every RecyclerView item and, once a colour has been set, paints a filled
 * band of that colour into the gap between consecutive visible children. The gap height starts as
 * the intrinsic height of the theme's list divider drawable and can be overridden. getItemOffsets
 * reserves the space and onDrawOver fills it, so setDividerColor must be called before drawing for
 * any band to appear.
 */
package com.rentarix.appstore.ui.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentarix.appstore.global.AppContext;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * Height in pixels reserved under each item; both getItemOffsets (the space) and onDrawOver
     * (the band height) read it.
     */
    int dividerHeight = 0;
    /**
     * Zero means no colour has been set, and then onDrawOver draws nothing of its own.
     */
    int color;
    private Paint paint;

    public ListDividerDecoration() {
        final int[] attrs = new int[]{android.R.attr.listDivider};
        TypedArray a = AppContext.getInstance().obtainStyledAttributes(attrs);
        divider = a.getDrawable(0);
        // Sets the default gap; a later setDividerHeight call replaces it.
        dividerHeight = divider.getIntrinsicHeight();
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    public void setDividerColor(int color) {
        this.color = color;
        // A new Paint is built on every call so the band always uses the latest colour.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (color != 0) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Stops one short of the last child, so no band appears under the final visible item
            // even though getItemOffsets still reserves its gap.
            for (int i = 0; i < childCount - 1; i++) { // 不用绘制最后一个分隔线
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        child.getLayoutParams();

                // The band starts just below the child's bottom margin; e.g. a child bottom of
                // 200, a margin of 8 and a height of 2 fill rows 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerHeight;

                // 绘制分隔线
                c.drawRect(left, top, right, bottom, paint);
            }
        } else {
            super.onDrawOver(c, parent, state);
        }

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        // Every item, including the last, gets dividerHeight of bottom space and nothing on the
        // other sides.
        outRect.set(0, 0, 0, dividerHeight);
    }

}
