/*
 * Keeps the delegates keyed by the order they were added. For an item and position it answers
 * which delegate handles it, giving either the delegate's key as the view type, the delegate
 * itself, or the delegate's binding. All three lookups scan from the newest delegate back, so a
 * later delegate wins when several match. Each lookup throws IllegalArgumentException when none
 * matches.
 */
package com.rentarix.appstore.adapter.multitype.delegate;

import android.support.v4.util.SparseArrayCompat;

import com.rentarix.appstore.adapter.multitype.CommonViewHolder;

public class ItemViewDelegateManager<T> {

    SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<ItemViewDelegate<T>>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }


    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current size, so keys stay 0, 1, 2 with no gaps. A null delegate is
        // dropped without using up a key.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }


    public int getItemViewType(T item, int position) {
        for (int i = delegates.size() - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                // Example: if two delegates both accept the item, key 1 is returned, not 0.
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(CommonViewHolder holder, T item, int position) {
        int delegatesCount = delegates.size();
        // The search starts from the last added delegate, as in getItemViewType, so the same
        // delegate that gave the view type binds the row.
        for (int i = delegatesCount - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);

            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate getItemViewDelegate(T item, int position) {
        for (int i = delegates.size() - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegate;
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }
}
