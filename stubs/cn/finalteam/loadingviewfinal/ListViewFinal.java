// Stand-in for loadingviewfinal (cn.finalteam.loadingviewfinal), which no registry serves: a ListView that asks
// its listener for the next page when scrolled to the end. f() = load-more complete (obfuscated name).
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewFinal extends ListView {
    private final LoadMoreFooter footer;

    public ListViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadMoreFooter(context);
        super.setOnScrollListener(footer);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getFooterViewsCount() == 0) {
            addFooterView(footer.view, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        footer.setScrollListener(l);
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
}
