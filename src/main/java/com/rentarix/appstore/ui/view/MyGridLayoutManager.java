/*
 * A GridLayoutManager built with the two-argument constructor, which lays items out vertically.
 * The one-argument form fixes the column count at 2.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Vertical grid of the recommended lists: two columns unless a column count is given.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    private static final int DEFAULT_COLUMNS = 2;

    public MyGridLayoutManager(Context context) {
        this(context, DEFAULT_COLUMNS);
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
