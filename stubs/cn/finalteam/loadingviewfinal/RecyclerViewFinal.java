// Stand-in for loadingviewfinal (cn.finalteam.loadingviewfinal), which no registry serves: a RecyclerView with
// header views and a load-more footer that asks its listener for the next page when scrolled to the end.
// Obfuscated names as the callers use them: b(View) = add header, f() = load-more complete, c() = load failed.
package cn.finalteam.loadingviewfinal;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewFinal extends RecyclerView {
    private final LoadMoreFooter footer;
    private final List<View> headers = new ArrayList<>();
    private a_2 wrapper;
    private a_2.a_3 itemClickListener;

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadMoreFooter(context);
        footer.view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (wrapper != null && lastVisiblePosition() >= wrapper.getItemCount() - 1) {
                    footer.onScrolledToEnd();
                }
            }
        });
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return -1;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter == null ? null : new a_2(adapter, headers, footer.view);
        if (wrapper != null) {
            wrapper.itemClickListener = itemClickListener;
        }
        super.setAdapter(wrapper);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapper != null) {
            wrapper.onAttachedToRecyclerView(this);
        }
    }

    /** Adds a header view above the items. */
    public void b(View header) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.add(header);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(a_2.a_3 listener) {
        itemClickListener = listener;
        if (wrapper != null) {
            wrapper.itemClickListener = listener;
            if (!isComputingLayout()) { // set while binding (as the adapters do): the row being bound reads it
                wrapper.notifyDataSetChanged();
            }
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

    /** Load-more complete (f() under its obfuscated name). */
    public void onLoadMoreComplete() {
        footer.complete();
    }

    public void f() {
        onLoadMoreComplete();
    }

    /** Load-more failed: the footer offers a retry. */
    public void c() {
        footer.fail();
    }
}
