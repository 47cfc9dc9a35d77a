/*
 * Keeps a news-row title to two lines and ends it with an ellipsis when longer.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Title text of a news row. It keeps to its lines and ends with an ellipsis, so a long title
 * does not push the picture and counters out of the row.
 */
public class CinctureTextView extends AppCompatTextView {

    private static final int MAX_LINES = 2;

    public CinctureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the attributes are read, so maxLines or ellipsize set in the layout XML are
        // always replaced by these.
        setMaxLines(MAX_LINES);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }
}
