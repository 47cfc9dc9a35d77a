/*
 * Overrides only the per-tab styling hook of PagerSlidingTabStrip. The size therefore changes on
 * every page selection and rebuild, while the colours and the indicator stay as the parent sets
 * them.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The tab strip of the home channels: as PagerSlidingTabStrip, with the selected channel's title
 * set larger than the others.
 */
public class PagerSlidingHomeTabStrip extends PagerSlidingTabStrip {

    public PagerSlidingHomeTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        super.styleTab(tab, selected);
        // Runs after super, so this size replaces the parent's fixed 14 sp.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 14);
    }
}
