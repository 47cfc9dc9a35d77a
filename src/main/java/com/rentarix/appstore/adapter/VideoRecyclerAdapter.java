/*
 * A plain RecyclerView adapter for recommended videos that works from a Context, so it is not
 * built on BaseListAdapter. displayStyle picks the layout in inflateHolder and the cover source in
 * bindHolder. The badge and the 3D/VR tags come from the bean's program, as in the other video
 * adapters. A tap opens the item through RecommendItemOpener with the whole list and its position.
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
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.ui.view.RecommendItemOpener;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.VideoRecyclerHolder> {
    private Context context;
    private List<HomeRecommendBean> items;
    private String headline;
    private boolean showCovers = true;
    private String sourceTag;
    private int sourceType;
    private int spanCount;
    private int pageIndex = 0;
    private String displayStyle;

    @Override
    public void onBindViewHolder(VideoRecyclerHolder holder, int i) {
        bindHolder(holder, i);
    }

    @Override
    public VideoRecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    static class VideoRecyclerHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        ImageView tagIcon;
        TextView title;
        LinearLayout tagLayout;
        TextView vrTagText;
        TextView threeDTagText;


        public VideoRecyclerHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.videoIcon);
            title = (TextView) view.findViewById(R.id.videoTitle);
            tagIcon = (ImageView) view.findViewById(R.id.vrTag);
            tagLayout = (LinearLayout) view.findViewById(R.id.ll_video_tag);
            vrTagText = (TextView) view.findViewById(R.id.tv_tag_vr);
            threeDTagText = (TextView) view.findViewById(R.id.tv_tag_3d);
        }
    }

    /**
     * displayStyle must not be null, because inflateHolder and bindHolder call displayStyle.equals
     * on it directly.
     */
    public VideoRecyclerAdapter(Context context, List<HomeRecommendBean> items, String headline, String displayStyle, int spanCount) {
        this.headline = headline;
        this.displayStyle = displayStyle;
        this.context = context;
        this.spanCount = spanCount;
        this.items = items;
    }

    public VideoRecyclerAdapter.VideoRecyclerHolder inflateHolder(ViewGroup viewGroup, int position) {

        // The layout test and the cover test differ. Style "1" gets item_video but takes the
        // program-icon cover branch. Style "2" gets item_video_hor with a rounded pic. Any other
        // style gets item_video_hor with the program icon.
        View inflatedView = displayStyle.equals("1") ? LayoutInflater.from(context).inflate(R.layout.item_video, null) : LayoutInflater.from(context).inflate(R.layout.item_video_hor, null);


        return new VideoRecyclerHolder(inflatedView);
    }

    public void bindHolder(VideoRecyclerHolder holder, final int position) {
        final HomeRecommendBean bean = items.get(position);
        holder.title.setText(bean.getTitle());
        if (displayStyle.equals("2")) {
            if (showCovers) {
                ImageLoaderUtils.displayRounded(bean.getPic(), holder.cover);
            }
        } else {
            // The cover load is skipped when the program or its icon is null.
            if (showCovers && bean.getProgram() != null && bean.getProgram().getIcon() != null) {
                ImageLoaderUtils.displayWithCorner(bean.getProgram().getIcon(), holder.cover, 24);
            }
        }
        holder.title.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RecommendItemOpener.openRecommendItemGated(context, items, displayStyle, position, true, sourceTag, sourceType);
            }
        });

        // With no program, neither the badge nor the tag row is touched, so both keep what the
        // layout or a previous bind left.
        if (bean.getProgram() != null) {
            if (bean.getProgram().getPay_type() == 2)
                holder.tagIcon.setImageResource(R.drawable.movie_pay_bg);
            else if (bean.getProgram().getPay_type() == 3)
                holder.tagIcon.setImageResource(R.drawable.movie_vip_bg);
            else if (bean.getProgram().getPay_type() == 4)
                holder.tagIcon.setImageResource(R.drawable.movie_allpay_bg);
            else if (bean.getProgram().getPay_type() == 5)
                holder.tagIcon.setImageResource(R.drawable.movie_adiscount_bg);
            else
                holder.tagIcon.setImageResource(R.drawable.tra_icon);
        }

        // Format 1 hides the tag row, 2 shows only 3D, 3 shows only VR, and 4 and 5 show both.
        // Values outside 1 to 5 change nothing.
        if (bean.getProgram() != null) switch (bean.getProgram().getVideo_format()) {
            case 1:
                holder.tagLayout.setVisibility(View.GONE);
                break;
            case 2:
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.threeDTagText.setVisibility(View.VISIBLE);
                holder.vrTagText.setVisibility(View.GONE);
                break;
            case 3:
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.threeDTagText.setVisibility(View.GONE);
                holder.vrTagText.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.threeDTagText.setVisibility(View.VISIBLE);
                holder.vrTagText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so bindHolder is never reached and cannot index into it.
        return (items == null) ? 0 : items.size();
    }
}
