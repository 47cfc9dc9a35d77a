// Stand-in for loadingviewfinal (cn.finalteam.loadingviewfinal), which no registry serves: a GridView with
// full-width header rows and a load-more footer row that asks its listener for the next page when scrolled to
// the end. Obfuscated names as the callers use them: a(View) = add header; b() / d() = no more / more pages;
// c() = load failed; e() = footer shows loading; f() = load-more complete; h() / i() = hide / show the footer.
// Item positions given to the caller's OnItemClickListener count data items only.
package cn.finalteam.loadingviewfinal;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewFinal extends GridView {
    private final LoadMoreFooter footer;
    private final List<View> headers = new ArrayList<>();
    private FixedRowsAdapter wrapper;
    // set from the super constructor (XML numColumns), so without an initializer
    private int requestedColumns;

    public GridViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadMoreFooter(context);
        super.setOnScrollListener(footer);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        footer.setScrollListener(l);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        wrapper = adapter == null ? null : new FixedRowsAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = wrapper == null ? position : wrapper.dataIndex(position);
                if (index >= 0) {
                    listener.onItemClick(parent, view, index, id);
                }
            }
        });
    }

    /** Adds a full-width header row above the items. */
    public void a(View header) {
        headers.add(header);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(e listener) {
        footer.setListener(listener);
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        footer.setHasLoadMore(hasLoadMore);
    }

    /** No more pages. */
    public void b() {
        footer.setHasLoadMore(false);
    }

    /** Load-more failed: the footer offers a retry. */
    public void c() {
        footer.fail();
    }

    /** More pages follow. */
    public void d() {
        footer.setHasLoadMore(true);
    }

    /** The footer shows that a page is loading. */
    public void e() {
        footer.showLoading();
    }

    /** Load-more complete. */
    public void f() {
        footer.complete();
    }

    /** Hides the footer. */
    public void h() {
        footer.setHidden(true);
    }

    /** Shows the footer again. */
    public void i() {
        footer.setHidden(false);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /** Columns as laid out; before the first layout, as requested (auto-fit counts as one). */
    private int columns() {
        int n = getNumColumns();
        if (n <= 0) {
            n = requestedColumns;
        }
        return n > 0 ? n : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (wrapper != null && columns() != wrapper.columnsUsed) {
            wrapper.notifyDataSetChanged();
        }
    }

    /** A cell that takes the grid's whole width, so that a header or the footer fills a row. */
    private class FullWidthCell extends FrameLayout {
        FullWidthCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewFinal.this.getMeasuredWidth() - GridViewFinal.this.getPaddingLeft()
                    - GridViewFinal.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Header rows, the caller's items, blank cells to end the last row, and the footer row. */
    private class FixedRowsAdapter extends BaseAdapter {
        private final ListAdapter inner;

        FixedRowsAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        private int dataCells() {
            int n = inner.getCount();
            int cols = columns();
            return (n + cols - 1) / cols * cols;
        }

        int dataIndex(int position) {
            int index = position - headerCells();
            return index >= 0 && index < inner.getCount() ? index : -1;
        }

        int columnsUsed;

        @Override
        public int getCount() {
            columnsUsed = columns();
            return headerCells() + dataCells() + columnsUsed;
        }

        @Override
        public Object getItem(int position) {
            int index = dataIndex(position);
            return index < 0 ? null : inner.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = dataIndex(position);
            return index < 0 ? -1 : inner.getItemId(index);
        }

        @Override
        public boolean isEnabled(int position) {
            int index = dataIndex(position);
            return index >= 0 && inner.isEnabled(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int index = dataIndex(position);
            return index < 0 ? IGNORE_ITEM_VIEW_TYPE : inner.getItemViewType(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = dataIndex(position);
            if (index >= 0) {
                return inner.getView(index, convertView, parent);
            }
            int cols = columns();
            View fixed = null;
            if (position < headerCells()) {
                if (position % cols == 0) {
                    fixed = headers.get(position / cols);
                }
            } else if (position == getCount() - cols) {
                fixed = footer.view;
            }
            if (fixed == null) {
                View blank = new View(parent.getContext());
                blank.setVisibility(INVISIBLE);
                return blank;
            }
            if (fixed.getParent() instanceof FullWidthCell) {
                return (View) fixed.getParent(); // the grid asks for a row more than once (measure, layout)
            }
            FullWidthCell cell = new FullWidthCell(parent.getContext());
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            cell.addView(fixed, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return cell;
        }
    }
}
