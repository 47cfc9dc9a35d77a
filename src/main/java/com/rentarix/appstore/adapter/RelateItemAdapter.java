/*
 * RecyclerView adapter for related items, each row showing title, icon, star rating and a short
 * text, with the last row's divider hidden. A tap forwards the icon view, the position and the
 * item's ref_id to the listener set through setOnItemClickListener, if any.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.RelateItemInfo;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class RelateItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RelateItemInfo> relateItems;
    /**
     * Stays null until setOnItemClickListener is called; taps are ignored until then.
     */
    private OnRelateItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRelateViewHolder((RelateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRelateViewHolder(parent, viewType);
    }

    public RelateItemAdapter(Context context, List<RelateItemInfo> relateItems) {
        this.context = context;
        this.relateItems = relateItems;
    }

    public void setOnItemClickListener(OnRelateItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 为绘制 {@link RecyclerView} 使用的 {@link RecyclerView.ViewHolder}
     */
    public RelateViewHolder createRelateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dayrecommend_game, null);
        return new RelateViewHolder(view);
    }

    public void bindRelateViewHolder(final RelateViewHolder holder, final int position) {
        final RelateItemInfo item = relateItems.get(position);
        holder.nameView.setText(item.getTitle());
        // With a null icon nothing is loaded, so a recycled row keeps the image it showed before.
        if (item.getIcon() != null) {
            ImageLoaderUtils.displayGameCover(item.getIcon(), holder.icon);

        }
        try {
            // A star of 0 shows a default of 3.0; otherwise the value is turned into text and
            // parsed to a float, e.g. 4 gives 4.0.
            if (item.getStar() != 0) {
                String starStr = "" + item.getStar();
                float star = Float.parseFloat(starStr);
                holder.ratingBar.setRating(star);
            } else {
                holder.ratingBar.setRating(3.0f);
            }
            // Hides the divider on the last row only, e.g. with five items position 4 hides it.
            if (position + 1 == getItemCount()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null text leaves the view's previous text in place on a recycled row.
        if (item.getAword() != null) {
            holder.awordView.setText(item.getAword());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Sends the icon view, not the whole row, together with the bind-time
                    // position.
                    itemClickListener.onItemClick(holder.icon, position, item.getRef_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return relateItems != null ? relateItems.size() : 0;
    }

    /**
     * 为绘制 {@link RecyclerView} 使用的 {@link RecyclerView.ViewHolder}
     */
    static class RelateViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView awordView;
        RatingBar ratingBar;
        View divider;

        public RelateViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_gameicon);
            nameView = (TextView) itemView.findViewById(R.id.tv_gamename);
            awordView = (TextView) itemView.findViewById(R.id.tv_aword);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            divider = itemView.findViewById(R.id.view);
        }
    }

    /**
     * Callback for row taps; the third argument carries the item's ref_id.
     */
    public interface OnRelateItemClickListener{
        public void onItemClick(View v, int position, int gameId);
    }
}
