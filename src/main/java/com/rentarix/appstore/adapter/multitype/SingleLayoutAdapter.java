/*
 * Base for lists whose rows all share one layout. The constructor registers a single delegate that
 * accepts every item and returns the given layout ID, and subclasses bind each row in convert.
 */
package com.rentarix.appstore.adapter.multitype;

import android.content.Context;

import com.rentarix.appstore.adapter.multitype.delegate.ItemViewDelegate;

import java.util.List;

public abstract class SingleLayoutAdapter<T> extends MultiTypeAdapter<T> {

    public SingleLayoutAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {

            @Override
            public int getItemLayoutId() {
                return layoutId;
            }

            @Override
            public void convert(CommonViewHolder holder, T t, int position) {
                SingleLayoutAdapter.this.convert(holder, t, position);
            }

            @Override
            public boolean isForViewType(T o, int position) {
                // Accepting every item keeps the view type count at one.
                return true;
            }
        });
    }

    @Override
    protected abstract void convert(CommonViewHolder holder, T t, int position);

}
