// Stand-in for classes of the swipe-menu RecyclerView of an older recyclerview-swipe (com.yanzhenjie.recyclerview.swipe)
// than the one the registry serves (1.1.4, which lacks them), under the names the callers use; they hand on to 1.1.4.
// The adapter of the old API: the item's content view and its holder are made in two steps
// (onCreateContentView, onCompatCreateViewHolder), items are bound in a(holder, position); SwipeMenuRecyclerView
// (1.1.4) wraps the content in the swipe layout itself.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCompatCreateViewHolder(View contentView, int viewType);

    public abstract void a(RecyclerView.ViewHolder holder, int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        a(holder, position);
    }
}
