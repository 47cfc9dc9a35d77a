/*
 * Installs itself as the list's scroll listener and keeps one flag, loading, which blocks a second
 * request until onLoadFinished clears it. The same footer view is added when a page is requested
 * and removed when that request ends. A load is only considered when scrolling comes to rest, so a
 * fling that stops before the last row asks for nothing.
 */
package com.rentarix.appstore.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Paging for a ListView: when the list is scrolled to its last row and the rows fill whole pages
 * of pageSize, a "加载中..." footer is shown and the callback asks for the next page. The screen
 * calls onLoadFinished (or finishLoadMore) when that page has arrived or failed.
 */
public class LoadMoreHelper implements AbsListView.OnScrollListener {

    public interface LoadMoreCallback {
        void onLoadMore();
    }

    /**
     * Must not be zero, because the row count is taken modulo it.
     */
    private final int pageSize;
    private final ListView listView;
    private final LoadMoreCallback callback;
    private final TextView footer;
    private boolean loading;

    public LoadMoreHelper(int pageSize, ListView listView, Activity activity, LoadMoreCallback callback) {
        this.pageSize = pageSize;
        this.listView = listView;
        this.callback = callback;
        footer = new TextView(activity);
        footer.setText("加载中...");
        footer.setGravity(Gravity.CENTER);
        // Converts 12 dp of padding to pixels using the screen density.
        int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        // Replaces any scroll listener the list already had.
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || loading || view.getAdapter() == null) {
            return;
        }
        // Counts only the data rows. For example, 40 rows with no header or footer pass the check
        // when pageSize is 20, while 35 rows do not.
        int count = view.getAdapter().getCount() - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
        // A page shorter than pageSize was the last one.
        if (count > 0 && count % pageSize == 0 && view.getLastVisiblePosition() >= view.getAdapter().getCount() - 1) {
            loading = true;
            // The footer is added as not selectable, so tapping it does nothing.
            listView.addFooterView(footer, null, false);
            callback.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onLoadFinished() {
        // Does nothing when no load is pending, so a late or repeated call leaves the list
        // untouched.
        if (loading) {
            loading = false;
            listView.removeFooterView(footer);
        }
    }

    public void finishLoadMore() {
        onLoadFinished();
    }
}
