/*
 * Shows RelateItemInfo entries in a RecyclerView. Each cell gets the title, a cover from
 * getIcon_h, a badge picked by pay_type, the description, and text tags picked by video_format.
 * Clicks are not acted on inside the adapter. They go to the ItemClickListener set through
 * setOnItemClickListener, with the bound position and the item's ref id, and are ignored while no
 * listener is set.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.RelateItemInfo;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class RelateVideoAdapter3 extends RecyclerView.Adapter<RelateVideoAdapter3.RelateVideoViewHolder> {

    private Context context;
    private List<RelateItemInfo> items;
    private ItemClickListener clickListener;

    public RelateVideoAdapter3(Context context, List<RelateItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The field is read at click time, so setting or replacing the listener after cells are bound
     * still takes effect.
     */
    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RelateVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RelateVideoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public RelateVideoViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // With no parent, the layout root's own size attributes are ignored, so full width and
        // wrapped height are set here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dayrecommend_video, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RelateVideoViewHolder(view);
    }

    public void bindItem(RelateVideoViewHolder holder, final int position) {
        final RelateItemInfo item = items.get(position);
        holder.titleTv.setText(item.getTitle());

        // With a null icon_h nothing is loaded and the ImageView keeps whatever it showed before;
        // contentTv behaves the same way when the description is null.
        if (item.getIcon_h() != null) {
            ImageLoaderUtils.displayImage(item.getIcon_h(), holder.coverIcon);
        }

        // Values 2 to 5 map to their own badge and any other value to tra_icon, so every bind
        // resets the badge.
        if (item.getPay_type() == 2) {
            //付费视频
            holder.vrTagIcon.setImageResource(R.drawable.movie_pay_bg);
        } else if (item.getPay_type() == 3) {
            //vip视频
            holder.vrTagIcon.setImageResource(R.drawable.movie_vip_bg);
        } else if (item.getPay_type() == 4) {
            //全部支付
            holder.vrTagIcon.setImageResource(R.drawable.movie_allpay_bg);
        } else if (item.getPay_type() == 5) {
            //vip折扣视频
            holder.vrTagIcon.setImageResource(R.drawable.movie_adiscount_bg);
        } else {
            holder.vrTagIcon.setImageResource(R.drawable.tra_icon);
        }

        if (item.getDescription() != null) {
            holder.contentTv.setText(item.getDescription());
        }

        // 1 hides the tag row with INVISIBLE, which keeps its space; 2 shows only tag3dTv, 3 only
        // vrTagTv, and 4 and 5 both. For example, format 3 gives a visible row with tag3dTv gone
        // and vrTagTv shown. Any other value changes nothing, so a recycled cell keeps its last
        // tag state.
        switch (item.getVideo_format()) {
            case 1://普通视频
                holder.tagLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tag3dTv.setVisibility(View.VISIBLE);
                holder.vrTagTv.setVisibility(View.GONE);
                break;
            case 3:
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tag3dTv.setVisibility(View.GONE);
                holder.vrTagTv.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tag3dTv.setVisibility(View.VISIBLE);
                holder.vrTagTv.setVisibility(View.VISIBLE);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and item are captured at bind time, and getRef_id() is passed as the
                // listener's videoId argument.
                if (clickListener != null) clickListener.onItemClick(position, item.getRef_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class RelateVideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView coverIcon;
        ImageView vrTagIcon;
        LinearLayout tagLayout;
        TextView tag3dTv;
        TextView vrTagTv;
        TextView contentTv;

        public RelateVideoViewHolder(View itemView) {
            super(itemView);
            coverIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            vrTagIcon = (ImageView) itemView.findViewById(R.id.vrTag);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_video_tag);
            vrTagTv = (TextView) itemView.findViewById(R.id.tv_tag_vr);
            tag3dTv = (TextView) itemView.findViewById(R.id.tv_tag_3d);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public interface ItemClickListener {
        /**
         * bindItem fills videoId from RelateItemInfo.getRef_id().
         */
        void onItemClick(int position, int videoId);
    }
}
