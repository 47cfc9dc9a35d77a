/*
 * Keeps detached pager views in per-type scrap piles keyed by adapter position, so
 * RecyclingPagerAdapter can hand them back as convertView. setViewTypeCount must run first because
 * it creates the piles, and the pager adapter's constructor calls it. After that, destroyItem adds
 * views with addScrapView and instantiateItem takes them with getScrapView. notifyDataSetChanged
 * calls scrapActiveViews, which moves active views into the piles and then trims them.
 */
package com.rentarix.appstore.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;
    private SparseArray<View> currentScrap;
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];


    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        // Pile 0 is also currentScrap, the only pile used when there is one view type.
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        currentScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    View getScrapView(int position, int type) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(currentScrap, position);
        } else if (type >= 0 && type < scrapViews.length) {
            return retrieveFromScrap(scrapViews[type], position);
        } else {
            return null;
        }
    }

    void addScrapView(View scrap, int position, int type) {
        if (viewTypeCount == 1) {
            currentScrap.put(position, scrap);
        } else {
            scrapViews[type].put(position, scrap);
        }
        // Each scrapped view loses any accessibility delegate; the call exists only from API 14.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            scrap.setAccessibilityDelegate(null);
    }

    void scrapActiveViews()
    {
        View[] activeViews = this.activeViews;
        int[] activeViewTypes = this.activeViewTypes;

        boolean multipleScraps = viewTypeCount > 1;
        SparseArray<View> scrapViews = currentScrap;
        for (int i = activeViews.length-1; i>=0; i--) {
            View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];

                // The slot is cleared before the recycle check, so a view whose type is not
                // recycled still leaves the active list.
                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!shouldRecycleViewType(whichScrap)) {
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = this.scrapViews[whichScrap];
                }
                // The scrap key is the view's index in activeViews.
                scrapViews.put(i, victim);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    victim.setAccessibilityDelegate(null);
            }
        }

        pruneScrapViews();
    }

    private void pruneScrapViews() {
        final int maxViews = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            // Each pile is cut to at most maxViews entries, removing the highest keys first
            // because SparseArray keeps its keys sorted. For example, keys {0, 3, 7} with maxViews
            // 1 give extras 2, so 7 and then 3 are removed.
            final int extras = size - maxViews;
            size--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

    static View retrieveFromScrap(SparseArray<View> scrapViews,int position ) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            //不用判断view是否在第一屏，因为返回null还是得重新创建view。所以直接对用后面的给出的view
            int index = size - 1;
            // With no exact position match, the view under the highest key is taken and removed
            // from the pile.
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

    protected boolean shouldRecycleViewType(int viewType) {
        // Negative types, such as the -1 that marks a cleared slot, are never recycled.
        return viewType>= 0;
    }
}
