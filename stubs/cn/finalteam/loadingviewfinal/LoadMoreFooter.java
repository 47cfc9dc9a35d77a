// Part of the loadingviewfinal stand-in (public for the other list stand-ins): the footer of a list widget and
// its load-more state. The widget calls onScrolledToEnd() when its last item shows (a list widget lets the footer
// watch its scrolling and hand it on to the caller's listener); a failed load is retried by a tap on the footer.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

public class LoadMoreFooter implements AbsListView.OnScrollListener {
    public final TextView view;
    private e listener;
    private boolean hasLoadMore = true;
    private boolean noLoadMoreHideView;
    private boolean loading;
    private boolean failed;
    private boolean hidden;
    private AbsListView.OnScrollListener scrollListener;

    public LoadMoreFooter(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed) {
                    failed = false;
                    startLoading();
                }
            }
        });
        update();
    }

    public void setListener(e listener) {
        this.listener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        update();
    }

    public void setNoLoadMoreHideView(boolean hide) {
        noLoadMoreHideView = hide;
        update();
    }

    public void complete() {
        loading = false;
        update();
    }

    public void fail() {
        loading = false;
        failed = true;
        update();
    }

    public void showLoading() {
        hidden = false;
        view.setVisibility(View.VISIBLE);
        view.setText("加载中...");
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        update();
    }

    public void setScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (total > 0 && first + visible >= total) {
            onScrolledToEnd();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, first, visible, total);
        }
    }

    public void onScrolledToEnd() {
        if (hasLoadMore && !loading && !failed && listener != null) {
            startLoading();
        }
    }

    private void startLoading() {
        if (listener == null) {
            return;
        }
        loading = true;
        update();
        listener.a();
    }

    private void update() {
        String text;
        if (loading) {
            text = "加载中...";
        } else if (failed) {
            text = "加载失败，点击重试";
        } else if (hasLoadMore) {
            text = "上拉加载更多";
        } else {
            text = "没有更多了";
        }
        view.setText(text);
        boolean hide = hidden || (!hasLoadMore && !loading && !failed && noLoadMoreHideView);
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
