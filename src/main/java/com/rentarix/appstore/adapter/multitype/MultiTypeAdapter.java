/*
 * Supplies a list of items to a list widget, choosing each row's layout and binding through
 * registered delegates. Delegates are added before the adapter is used, and the manager numbers
 * them 0, 1, 2 in the order added; those numbers become the view types. getView asks the manager
 * which delegate matches the item. It then inflates that delegate's layout for a new row, or
 * reuses the holder tagged on a recycled one, and binds the row through convert. The items list is
 * kept by reference, so changes to it show on the next redraw.
 */
package com.rentarix.appstore.adapter.multitype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentarix.appstore.adapter.multitype.delegate.ItemViewDelegate;
import com.rentarix.appstore.adapter.multitype.delegate.ItemViewDelegateManager;

import java.util.List;

public class MultiTypeAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    private ItemViewDelegateManager delegateManager;

    public MultiTypeAdapter(Context context, List<T> datas) {
        this.context = context;
        this.items = datas;

        //--- init ItemViewDelegateManager
        delegateManager = new ItemViewDelegateManager<T>();
    }

    public MultiTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        delegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    private boolean hasItemViewDelegates() {
        return delegateManager.getItemViewDelegateCount() > 0;
    }


    @Override
    public int getViewTypeCount() {
        // The widget sizes its recycling by this count, and the view types are the delegate keys 0
        // to count-1, so the two agree.
        if (hasItemViewDelegates()) {
            return delegateManager.getItemViewDelegateCount();
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasItemViewDelegates()) {
            return delegateManager.getItemViewType(items.get(position), position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no delegates, or none matching this item, the lookup throws
        // IllegalArgumentException.
        final int layoutId = delegateManager.getItemViewDelegate(items.get(position), position).getItemLayoutId();

        CommonViewHolder holder = null;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CommonViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
            onViewHolderCreated(holder, holder.getConvertView());
        } else {
            // A recycled view comes from the same view type as this position, so its holder was
            // built for the same layout; only the position needs updating.
            holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
        }

        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }


    /**
     * Subclasses can override this to bind rows themselves instead of going through the delegates.
     */
    protected void convert(CommonViewHolder holder, T t, int position) {
        delegateManager.convert(holder, t, position);
    }

    /**
     * Runs once for each newly inflated row, before its first convert, for setup that does not
     * depend on the item.
     */
    public void onViewHolderCreated(CommonViewHolder holder, View itemView) {

    }

}
