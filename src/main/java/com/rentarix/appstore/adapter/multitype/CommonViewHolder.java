/*
 * Wraps one inflated list row. The constructor stores the holder as the row view's tag so a
 * recycled row hands the same holder back. getView finds each child by ID once and caches it, and
 * the chained setters update those cached children.
 */
package com.rentarix.appstore.adapter.multitype;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder {
    protected int position;
    protected int layoutId;

    private Context context;
    private View itemView;
    private SparseArray<View> views;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        this.context = context;
        this.itemView = itemView;
        this.position = position;
        this.views = new SparseArray<View>();
        // MultiTypeAdapter.getView reads this tag back when a row is recycled.
        itemView.setTag(this);
    }


    /**
     * Searches the row only on the first request for an ID. The cast is unchecked, so asking for
     * the wrong view type fails with ClassCastException where the caller assigns the result.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }


    public CommonViewHolder setText2(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE, not INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

}
