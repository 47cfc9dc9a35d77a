// Stand-in for classes of the swipe-menu RecyclerView of an older recyclerview-swipe (com.yanzhenjie.recyclerview.swipe)
// than the one the registry serves (1.1.4, which lacks them), under the names the callers use; they hand on to 1.1.4.
// SwipeMenuAdapter under the obfuscated names other callers use: a(parent, viewType) makes the content view,
// b(view, viewType) its holder.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class h extends SwipeMenuAdapter {

    public abstract View a(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder b(View contentView, int viewType);

    @Override
    public final View onCreateContentView(ViewGroup parent, int viewType) {
        return a(parent, viewType);
    }

    @Override
    public final RecyclerView.ViewHolder onCompatCreateViewHolder(View contentView, int viewType) {
        return b(contentView, viewType);
    }
}
