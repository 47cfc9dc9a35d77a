/*
 * Lists column videos in a RecyclerView, picking a vertical or horizontal item layout by
 * layoutType and decorating each item with a payment badge and 3D/VR tags. onCreateViewHolder and
 * onBindViewHolder delegate to inflateHolder and bindVideo, which compare layoutType with "1" and
 * "2", so it must not be null. A tap opens VideoDetailWithPlayerActivity with the bean's id, and
 * getItemCount treats a null list as empty.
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
import com.rentarix.appstore.domain.ColumnVideoBean;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

/**
 * video column
 */
@SuppressWarnings({"AccessStaticViaInstance", "FieldCanBeLocal"})
public class ColumnVideoAdapter2 extends RecyclerView.Adapter<ColumnVideoAdapter2.VideoHolder> {

    private String sectionName;
    private int sourceId;
    String layoutType;

    private List<ColumnVideoBean> videos;
    private Context context;

    // context must stay valid for the adapter's life: it inflates every item view and starts the
    // detail activity on tap.
    public ColumnVideoAdapter2(Context context, List<ColumnVideoBean> banners, String sectionName, String layoutType, int sourceId) {
        this.sectionName = sectionName;
        this.layoutType = layoutType;
        this.context = context;
        this.sourceId = sourceId;
        this.videos = banners;
    }


    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public VideoHolder inflateHolder(ViewGroup parent, int viewType) {
        // Only the exact string "1" selects item_video; any other value, including "2", uses
        // item_video_hor, and both layouts must supply the ids VideoHolder looks up.
        View view = layoutType.equals("1") ? LayoutInflater.from(context).inflate(R.layout.item_video, null) : LayoutInflater.from(context).inflate(R.layout.item_video_hor, null);

        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        bindVideo(holder, position);
    }

    public void bindVideo(VideoHolder holder, final int position) {
        final ColumnVideoBean bean = videos.get(position);
        holder.titleText.setText(bean.getTitle());

        // Layout type "2" shows the horizontal cover icon_h rounded; every other type shows icon
        // with a corner radius of 24 through displayWithCorner.
        if (layoutType.equals("2")) {

            // If icon_h is null, no image request is made. The cover left on a recycled holder
            // is cleared instead.
            if (bean.getIcon_h() != null ) {
                ImageLoaderUtils.displayRounded(bean.getIcon_h(), holder.coverImage);
            } else {
                holder.coverImage.setImageDrawable(null);
            }


        } else {

            ImageLoaderUtils.displayWithCorner(bean.getIcon(), holder.coverImage, 24);
        }


        holder.titleText.setText(bean.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoDetailWithPlayerActivity.class);
                intent.putExtra("com.rentarix.appstore.VIDEO_ID", bean.getId());
                context.startActivity(intent);
            }
        });

        // pay_type picks the badge: 2, 3, 4 and 5 map to their own drawables and any other value,
        // for example 0 or 1, falls back to tra_icon, so a recycled holder never keeps a stale
        // badge.
        if (bean.getPay_type() == 2) {
            holder.vrTagImage.setImageResource(R.drawable.movie_pay_bg);
        } else if (bean.getPay_type() == 3) {
            holder.vrTagImage.setImageResource(R.drawable.movie_vip_bg);
        } else if (bean.getPay_type() == 4) {
            holder.vrTagImage.setImageResource(R.drawable.movie_allpay_bg);
        } else if (bean.getPay_type() == 5) {
            holder.vrTagImage.setImageResource(R.drawable.movie_adiscount_bg);
        } else {
            holder.vrTagImage.setImageResource(R.drawable.tra_icon);
        }

        // 按视频格式显示 3D / VR 标签
        switch (bean.getVideo_format()){
            case 1 :                                                               //2D
                holder.tagLayout.setVisibility(View.GONE);
                break;
            case 2 :                                                               //3D
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tag3dText.setVisibility(View.VISIBLE);
                holder.vrTagText.setVisibility(View.GONE);
                break;
            case 3 :                                                              //VR
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tag3dText.setVisibility(View.GONE);
                holder.vrTagText.setVisibility(View.VISIBLE);
                break;
            // Formats 4 and 5 show both the 3D and the VR tag.
            case 4 :
            case 5 :
                 holder.tagLayout.setVisibility(View.VISIBLE);
                 holder.tag3dText.setVisibility(View.VISIBLE);
                 holder.vrTagText.setVisibility(View.VISIBLE);
                 break;
            // For a video_format outside 1 to 5 nothing is changed, so a recycled holder keeps the
            // tag visibility set for its previous bean.
            default:

                break;

        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return videos == null ? 0 : videos.size();
    }

    // Holds the views looked up once from the inflated item, so bindVideo does not search the view
    // tree on every bind.
    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView vrTagImage;
        TextView titleText;
        LinearLayout tagLayout;
        TextView vrTagText;
        TextView tag3dText;
        public VideoHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView)itemView.findViewById(R.id.videoIcon);
            titleText = (TextView)itemView.findViewById(R.id.videoTitle);
            vrTagImage = (ImageView) itemView.findViewById(R.id.vrTag);
            tagLayout = (LinearLayout)itemView.findViewById(R.id.ll_video_tag);
            vrTagText = (TextView) itemView.findViewById(R.id.tv_tag_vr);
            tag3dText = (TextView) itemView.findViewById(R.id.tv_tag_3d);
        }
    }
}
