/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout and keeps two positions in
 * step with the ViewPager through a page-change listener. currentPosition and currentOffset follow
 * the swipe and drive the indicator drawn in onDraw. selectedPosition follows the settled page and
 * drives the tab colours through styleTab, which subclasses may override. setViewPager must be
 * called first, since notifyDataSetChanged reads the pager's adapter.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager, one per page with the adapter's page title. Tapping a tab turns
 * to its page; the selected tab is red, and an indicator under the tabs follows the paging. The
 * row scrolls sideways when the tabs are wider than the strip.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    protected static final int SELECTED_COLOR = Color.parseColor("#F85959");
    protected static final int NORMAL_COLOR = Color.parseColor("#333333");

    /**
     * Holds the tabs in page order, so a child index equals its page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;
    private int selectedPosition;

    /**
     * Registered on the pager in setViewPager, and removed from the old pager when another one is
     * set.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            // Skips scrolling when there are fewer tabs than the swipe position, for example
            // before notifyDataSetChanged has run again.
            if (position < tabsContainer.getChildCount()) {
                View tab = tabsContainer.getChildAt(position);
                // Scrolls so that the tab being left, moved on by the swipe fraction of its width,
                // sits two tab paddings from the left edge. Example: a tab at 300 px that is 100
                // px wide, with offset 0.5 and padding 36 px, gives scroll x 300+50-72 = 278.
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - tabPadding * 2, 0);
            }
            // Redraws so the indicator follows the new offset.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(2 * density);
        tabPadding = Math.round(12 * density);
        // fillViewport lets the tab row stretch to the strip's width when the tabs are narrower
        // than the strip.
        setFillViewport(true);
        // Needed because a ViewGroup skips onDraw by default, and the indicator is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        // Fails at once, because the tabs can only be built from an adapter.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // The tabs are built only after the listener is attached, so no page change is missed.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter, for when its pages changed.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // An adapter without titles gets 1-based page numbers.
            tab.setText(title != null ? title : String.valueOf(i + 1));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Weight 1 together with WRAP_CONTENT shares any spare width equally, on top of each
            // tab's own width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Moves the indicator back to the pager's current page with no offset.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            styleTab((TextView) tabsContainer.getChildAt(i), i == selectedPosition);
        }
        invalidate();
    }

    /**
     * A hook for subclasses, called for every tab each time the selection changes or the tabs are
     * rebuilt.
     */
    protected void styleTab(TextView tab, boolean selected) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws no indicator when there are no tabs yet or the swipe position is past the last
        // tab.
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentOffset > 0 && currentPosition + 1 < tabsContainer.getChildCount()) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Interpolates between the current tab and the next. For example, the current tab at
            // 0..100, the next at 100..180 and offset 0.25 give an indicator at 25..120.
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // Drawn along the bottom edge. The tab bounds are in content coordinates, which this
        // canvas shares because it is shifted by the scroll.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
