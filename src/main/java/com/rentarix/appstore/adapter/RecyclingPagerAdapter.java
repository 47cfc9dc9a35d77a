package com.rentarix.appstore.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rentarix.appstore.R;

/**
 * PagerAdapter that reuses destroyed pages through ViewRecycler instead of building every page
 * anew.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    /**
     * getViewTypeCount() runs inside the constructor before subclass fields are set, so overrides
     * must not depend on instance state.
     */
    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are scrapped before the base notification so that pages rebuilt afterwards
        // can reuse them.
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view;
        // A view type of -1 turns off reuse for that position. It gets no scrap lookup, and
        // destroyItem discards the view.
        if (viewType != -1) {
            view = recycler.getScrapView(position, viewType);
        } else {
            view = null;
        }
        // getView must return a non-null view because it is added to the container right away.
        view = getView(position, view, container);
        // This background replaces any background that getView set.
        view.setBackgroundResource(R.drawable.banner_bg);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type is worked out again from the position. If the data changed in between, the view
        // can land in a different pile.
        int viewType = getItemViewType(position);
        if (viewType != -1) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    /**
     * @return A unique view id which will have either 1 or more related view instances. The default is {@code 1},
     * which assumes all instances of the same type that are related.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * @return The view type at the given position. Should be a positive number. Defaults to {@code 0}.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Returns a view for the given position. Consider using a ViewHolder to avoid repeatitive inflate/findViewById
     * calls.
     *
     * @param position
     * @param convertView A previously used view, with the same view type as the view type at the given position. It
     *                    may be null.
     * @param container
     * @return The view at the given position
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, as instantiateItem returns.
        return view == object;
    }
}
