/*
 * Feeds a list-style widget with privilege entries, each made of a caption and an icon, through
 * BaseAdapter. It reuses a RecyclerView.ViewHolder subclass as the per-row view cache. getView
 * inflates and tags a new row only when no recycled view is given, then binds the entry at that
 * index.
 */
package com.rentarix.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.PrivilegeInfo;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;


public class PrivilegeAdapter extends BaseAdapter {

    private List<PrivilegeInfo> privilegeList;

    public PrivilegeAdapter(List<PrivilegeInfo> privilegeList) {
        this.privilegeList = privilegeList;
    }

    /**
     * Swaps in a new list, which may be null, and redraws; a null list shows zero rows.
     */
    public void setPrivilegeList(List<PrivilegeInfo> privilegeList) {
        this.privilegeList = privilegeList;
        notifyDataSetChanged();
    }

    public PrivilegeViewHolder createViewHolder(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false keeps the layout's own size params
        // without adding the view to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_privilege_list_item,
                parent, false);
        return new PrivilegeViewHolder(view);
    }

    public void bindViewHolder(PrivilegeViewHolder holder, int position) {
        if (privilegeList == null)
            return;
        PrivilegeInfo privilegeInfo = privilegeList.get(position);
        int resId = privilegeInfo.getImgResId();
        String text = privilegeInfo.getText();
        String imgUrl = privilegeInfo.getImgUrl();
        holder.titleTv.setText(text);
        // A remote URL wins over a local icon. The resource id is used only when there is no URL
        // and the id is non-zero, so with neither, the icon keeps what a recycled row last showed.
        if (imgUrl == null && resId != 0) {
            holder.iconIv.setImageResource(resId);
        }

        if (imgUrl != null) {
            ImageLoaderUtils.displayFadeIn(imgUrl, holder.iconIv);
        }
    }

    @Override
    public int getCount() {
        return privilegeList == null ? 0 : privilegeList.size();
    }

    @Override
    public Object getItem(int i) {
        return privilegeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PrivilegeViewHolder viewHolder;
        if (view == null) {
            viewHolder = createViewHolder(viewGroup);
            view = viewHolder.itemView;
            // The holder is kept on the view's tag, so a recycled view can be bound without new
            // lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (PrivilegeViewHolder) view.getTag();
        }
        bindViewHolder(viewHolder, i);
        return view;
    }
    /**
     * Used here only for its itemView field and cached views; no RecyclerView is involved.
     */
    static final class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView iconIv;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.privilege_item_tv);
            iconIv = (ImageView) itemView.findViewById(R.id.privilege_item_iv);
        }
    }
}
