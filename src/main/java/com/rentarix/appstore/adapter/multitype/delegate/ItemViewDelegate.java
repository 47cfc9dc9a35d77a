/*
 * Describes one kind of row: its layout, which items it handles, and how it fills a row.
 */
package com.rentarix.appstore.adapter.multitype.delegate;

import com.rentarix.appstore.adapter.multitype.CommonViewHolder;

public interface ItemViewDelegate<T> {
    int getItemLayoutId();

    boolean isForViewType(T item, int position);

    void convert(CommonViewHolder holder, T t, int position);
}
