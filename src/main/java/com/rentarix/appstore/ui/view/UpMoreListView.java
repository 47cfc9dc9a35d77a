/*
 * Only sets TRANSCRIPT_MODE_NORMAL, so the list scrolls to newly added rows when its last row is
 * visible and otherwise stays where it is.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Chat-style list of the feedback history: the newest row is at the bottom, and rows added while
 * the bottom is in view keep it in view. Older rows are loaded by LoadMoreHelper.
 */
public class UpMoreListView extends ListView {

    public UpMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
    }
}
