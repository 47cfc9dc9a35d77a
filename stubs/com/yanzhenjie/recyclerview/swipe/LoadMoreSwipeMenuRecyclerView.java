// Stand-in for classes of the swipe-menu RecyclerView of an older recyclerview-swipe (com.yanzhenjie.recyclerview.swipe)
// than the one the registry serves (1.1.4, which lacks them), under the names the callers use; they hand on to 1.1.4.
// The swipe-menu list with the load-more footer of the loadingviewfinal stand-in: when scrolled to the end it
// asks its listener for the next page. f() = load-more complete, c() = load failed (names the callers use).
// The swipe menu's creator and click listener may be set again once the adapter is set, as the older API allowed.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.finalteam.loadingviewfinal.LoadMoreFooter;
import cn.finalteam.loadingviewfinal.e;

public class LoadMoreSwipeMenuRecyclerView extends SwipeMenuRecyclerView {
    private final LoadMoreFooter footer;

    public LoadMoreSwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadMoreFooter(context);
        footer.view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer.view);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LayoutManager lm = getLayoutManager();
                Adapter adapter = getAdapter();
                if (lm instanceof LinearLayoutManager && adapter != null
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    footer.onScrolledToEnd();
                }
            }
        });
    }

    /** As in the older API, the menu creator may be set again after the adapter (1.1.4 refuses that). */
    @Override
    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        Adapter origin = getOriginAdapter();
        if (origin != null) {
            setAdapter(null);
        }
        super.setSwipeMenuCreator(creator);
        if (origin != null) {
            setAdapter(origin);
        }
    }

    /** As in the older API, the menu click listener may be set again after the adapter (1.1.4 refuses that). */
    @Override
    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        Adapter origin = getOriginAdapter();
        if (origin != null) {
            setAdapter(null);
        }
        super.setSwipeMenuItemClickListener(listener);
        if (origin != null) {
            setAdapter(origin);
        }
    }

    public void setOnLoadMoreListener(e listener) {
        footer.setListener(listener);
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        footer.setHasLoadMore(hasLoadMore);
    }

    public void setNoLoadMoreHideView(boolean hide) {
        footer.setNoLoadMoreHideView(hide);
    }

    /** Load-more complete. */
    public void f() {
        footer.complete();
    }

    /** Load-more failed: the footer offers a retry. */
    public void c() {
        footer.fail();
    }
}
