/*
 * Lists ColumnVideoBean entries in a RecyclerView. Each cell shows the title, a cover from
 * getIcon_h, a badge picked by pay_type and a short text. Tapping a cell starts
 * VideoDetailWithPlayerActivity with the video's id under the VIDEO_ID extra key.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ColumnVideoBean;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class ColumnVideoAdapter extends RecyclerView.Adapter<ColumnVideoAdapter.ColumnVideoViewHolder> {

    private Context context;
    private List<ColumnVideoBean> videos;

    public ColumnVideoAdapter(Context context, List<ColumnVideoBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public ColumnVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ColumnVideoViewHolder holder, int position) {
        bindVideo(holder, position);
    }

    public ColumnVideoViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v;
        // No parent and no layout parameters are given here, so when the view is added the
        // RecyclerView asks its layout manager for default ones.
        v = LayoutInflater.from(context).inflate(R.layout.item_video_topic, null);
        return new ColumnVideoViewHolder(v);
    }

    public void bindVideo(ColumnVideoViewHolder holder, int position) {
        final ColumnVideoBean video = videos.get(position);
        holder.titleTv.setText(video.getTitle());

        ImageLoaderUtils.displayPlain(video.getIcon_h(), holder.coverIcon);

        holder.titleTv.setText(video.getTitle());
        // The listener is replaced at every bind and captures the final video, so a recycled
        // holder always opens the video it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoDetailWithPlayerActivity.class);
                intent.putExtra("com.rentarix.appstore.VIDEO_ID", video.getId());
                context.startActivity(intent);
            }
        });

        // Values 2 to 5 each pick their own badge drawable, and any other value, such as 0 or 1,
        // falls to tra_icon. Because every branch sets an image, a recycled holder never keeps the
        // previous video's badge.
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
        // The text shown is aword, set only when description is non-empty. Otherwise the
        // text is cleared.
        if (video.getDescription() != null && !video.getDescription().isEmpty()){
            holder.contentTv.setText(video.getAword());
        } else {
            holder.contentTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so bindVideo never reads it.
        return videos == null ? 0 : videos.size();
    }

    static class ColumnVideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView coverIcon;
        ImageView vrTagIcon;
        TextView contentTv;

        /**
         * Looks up the four views once per inflated cell, so binding needs no findViewById calls.
         */
        public ColumnVideoViewHolder(View v) {
            super(v);
            coverIcon = (ImageView) v.findViewById(R.id.videoIcon);
            titleTv = (TextView) v.findViewById(R.id.videoTitle);
            vrTagIcon = (ImageView) v.findViewById(R.id.vrTag);
            contentTv = (TextView) v.findViewById(R.id.video_content);
        }
    }
}
