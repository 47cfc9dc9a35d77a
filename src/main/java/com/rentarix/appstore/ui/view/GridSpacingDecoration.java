/*
 * Uses the same split as the edge-less case of GridSpaceItemDecoration. Here the column count is
 * read from the parent's GridLayoutManager on every call, and the horizontal and vertical gaps are
 * set separately. Children of any other layout manager get no offsets at all.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of a GridLayoutManager grid: horizontalSpacing between the columns and verticalSpacing
 * between the rows (pixels), none on the outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingDecoration(Context context, int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0 || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % spanCount;
        // Example with 4 columns and horizontalSpacing 40: the lefts are 0, 10, 20, 30 and the
        // rights are 30, 20, 10, 0. Each inner gap is 40 and each cell loses 30 pixels.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // The first row has no top gap, and every later row gets verticalSpacing above it.
        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
