/*
 * Base for ListView adapters that use a view holder. getView takes a recycled row's holder from
 * its tag or makes a new one, then binds the item at that position. Subclasses supply
 * inflateHolder and bindHolder, and createItemHolder and bindItemHolder are overridable hooks that
 * call them by default. The context and inflater both come from the host passed to the
 * constructor.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentarix.appstore.http.CallbackContext;

import java.util.List;

public abstract class BaseListAdapter<T, VH extends BaseListAdapter.BaseViewHolder> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    public LayoutInflater inflater;
    protected CallbackContext host;

    public BaseListAdapter(CallbackContext host, List<T> items) {
        this.host = host;
        this.context = host.getContext();
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VH holder;

        // createItemHolder receives the position of the row that first needs the view, but the
        // view is later rebound to other positions, so a holder must not depend on it.
        if (convertView == null) {
            holder = createItemHolder(parent, position);
            // The tag lets a recycled convertView return its holder, so every row view must come
            // from createItemHolder.
            holder.itemView.setTag(holder);
        }
        else
            holder = (VH) convertView.getTag();
        bindItemHolder(holder, position);
        return holder.itemView;
    }

    public VH createItemHolder(ViewGroup parent, int position) {
        return inflateHolder(parent, position);
    }

    public void bindItemHolder(VH holder, int position) {
        bindHolder(holder, position);
    }

    public abstract VH inflateHolder(ViewGroup parent, int position);

    public abstract void bindHolder(VH holder, int position);

    /**
     * Passing parent keeps the layout root's layout parameters, while false leaves attaching the
     * view to the ListView.
     */
    public View inflate(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    public static class BaseViewHolder {
        View itemView;

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
