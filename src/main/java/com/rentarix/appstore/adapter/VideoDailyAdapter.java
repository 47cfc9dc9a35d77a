/*
 * Binds VideoDailyNewBean entries to RecyclerView cells in one of two layouts, chosen by
 * layoutType when the adapter is built. Each cell shows an icon with rounded corners, the title, a
 * badge picked by pay_type and format tags. A tap starts VideoDetailWithPlayerActivity with the
 * video id as the VIDEO_ID extra.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.VideoDailyNewBean;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class VideoDailyAdapter extends RecyclerView.Adapter<VideoDailyAdapter.VideoViewHolder> {

    private Context context;
    private List<VideoDailyNewBean> videos;
    private String source;
    private boolean loadIcons = true;
    private String layoutType; //1 两行标题样式

    public VideoDailyAdapter(Context context, List<VideoDailyNewBean> videos, String source, String layoutType, int size) {
        this.source = source;
        this.layoutType = layoutType;
        this.context = context;
        this.videos = videos;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindVideo(holder, position);
    }

    public VideoViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v;
        // layoutType must be non-null because equals is called on it. "1" selects the two-line
        // layout and any other value the default one. viewType is ignored, so all cells share the
        // chosen layout.
        if (layoutType.equals("1")) {
            v = LayoutInflater.from(context).inflate(R.layout.item_video_twolines, null);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_video, null);
        }
        return new VideoViewHolder(v);
    }

    public void bindVideo(VideoViewHolder holder, int position) {
        final VideoDailyNewBean video = videos.get(position);
        holder.titleTv.setText(video.getTitle());

        if (loadIcons) {
            ImageLoaderUtils.displayWithCorner(video.getIcon(), holder.icon, 24);
        }
        holder.titleTv.setText(video.getTitle());
        // Reassigned at each bind and capturing the final video, so a recycled holder opens the
        // video it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoDetailWithPlayerActivity.class);
                intent.putExtra("com.rentarix.appstore.VIDEO_ID", video.getId());
                context.startActivity(intent);
            }
        });


        // Values 2 to 5 each select a badge and every other value selects tra_icon, so the badge
        // is always reset on rebind.
        if (video.getPay_type() == 2) {
            //付费视频
            holder.vrTagIcon.setImageResource(R.drawable.movie_pay_bg);
        } else if (video.getPay_type() == 3) {
            //vip视频
            holder.vrTagIcon.setImageResource(R.drawable.movie_vip_bg);
        } else if (video.getPay_type() == 4) {
            //全部支付
            holder.vrTagIcon.setImageResource(R.drawable.movie_allpay_bg);
        } else if (video.getPay_type() == 5) {
            //vip折扣视频
            holder.vrTagIcon.setImageResource(R.drawable.movie_adiscount_bg);
        } else {
            holder.vrTagIcon.setImageResource(R.drawable.tra_icon);
        }

        // 1 removes the tag row with GONE, so the cell shrinks; 2 shows only tag3dTv, 3 only
        // vrTagTv, and 4 and 5 both. For instance, format 2 gives a visible row with vrTagTv gone.
        // Any other value leaves a recycled cell's tags as they were.
        switch (video.getVideo_format()) {
            case 1://普通视频
                holder.tagLayout.setVisibility(View.GONE);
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
    }


    @Override
    public int getItemCount() {
        // A null list yields zero cells, so bindVideo is never called on it.
        return videos == null ? 0 : videos.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView icon;
        ImageView vrTagIcon;
        LinearLayout tagLayout;
        TextView tag3dTv;
        TextView vrTagTv;

        /**
         * Finds the six views once per inflated cell so that bindVideo only sets values.
         */
        public VideoViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.videoIcon);
            titleTv = (TextView) v.findViewById(R.id.videoTitle);
            vrTagIcon = (ImageView) v.findViewById(R.id.vrTag);
            tagLayout = (LinearLayout) v.findViewById(R.id.ll_video_tag);
            vrTagTv = (TextView) v.findViewById(R.id.tv_tag_vr);
            tag3dTv = (TextView) v.findViewById(R.id.tv_tag_3d);
        }
    }
}
