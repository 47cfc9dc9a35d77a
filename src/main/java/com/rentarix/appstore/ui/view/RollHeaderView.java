/*
 * Adds no behaviour to ClipViewPager beyond a constructor and an interface alias.
 * HeaderClickListener implementations are accepted wherever OnHeaderViewClickListener is expected.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home page's picture carousel. It is the ClipViewPager carousel (pictures from
 * setImgUrlData, paging every 3 s, a tap on the centred page reported with its picture index),
 * with the click listener under the name the home adapter uses.
 */
public class RollHeaderView extends ClipViewPager {

    public interface HeaderClickListener extends OnHeaderViewClickListener {
    }

    public RollHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
