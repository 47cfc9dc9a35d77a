/*
 * Renders a ranked video list, in which each row's rank comes purely from its position, because
 * the adapter never sorts. Each bind fills the cover, title, description, pay badge, two format
 * flags and a medal-style rank number. A tap opens VideoDetailWithPlayerActivity with the video id
 * as an extra. Every visual piece is set on every bind, so recycled rows never keep another row's
 * badge or rank.
 */
package com.rentarix.appstore.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ColumnVideoBean;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class VideoRankingAdapter extends BaseListAdapter<ColumnVideoBean, VideoRankingAdapter.VideoRankingHolder> {


    static class VideoRankingHolder extends BaseViewHolder {
        ImageView cover;
        ImageView tagIcon;
        ImageView flagOne;
        ImageView flagTwo;
        TextView title;
        TextView descriptionText;
        TextView rankNumber;

        public VideoRankingHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.videoIcon);
            title = (TextView) view.findViewById(R.id.videoTitle);
            tagIcon = (ImageView) view.findViewById(R.id.vrTag);
            descriptionText = (TextView) view.findViewById(R.id.description_tv);
            rankNumber = (TextView) view.findViewById(R.id.tv_ranknum);
            flagOne = (ImageView) view.findViewById(R.id.tv_flagbg_one);
            flagTwo = (ImageView) view.findViewById(R.id.tv_flagbg_two);
        }
    }
    String sourceTag;
    private CallbackContext fragment;
    private int tabIndex;
    private String subtitle;


    @Override
    public void bindItemHolder(VideoRankingHolder holder, int i) {
        bindHolder(holder, i);
    }

    @Override
    public VideoRankingHolder createItemHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    /**
     * The fragment must supply getContext(), which the click handler uses to start the detail
     * screen.
     */
    public VideoRankingAdapter(CallbackContext fragment, List<ColumnVideoBean> items, String subtitle, String sourceTag, int tabIndex) {
        super(fragment, items);
        this.subtitle = subtitle;
        this.sourceTag = sourceTag;
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }

    public VideoRankingAdapter.VideoRankingHolder inflateHolder(ViewGroup viewGroup, int position) {

        View inflatedView = inflate(R.layout.item_videoranking, null);
        return new VideoRankingHolder(inflatedView);
    }

    public void bindHolder(VideoRankingHolder holder, final int position) {

        final ColumnVideoBean bean = items.get(position);
        holder.title.setText(bean.getTitle());
        // Loads the cover with a gray placeholder that fades in, on every bind.
        ImageLoaderUtils.displayFadeInGray(bean.getIcon(), holder.cover);

        holder.title.setText(bean.getTitle());
        holder.descriptionText.setText(bean.getDescription());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(fragment.getContext(), VideoDetailWithPlayerActivity.class);
                // The detail activity must read this same extra key to find the video.
                intent.putExtra("com.rentarix.appstore.VIDEO_ID", bean.getId());
                fragment.getContext().startActivity(intent);

            }
        });

        // pay_type 2, 3, 4 and 5 each pick their own badge drawable. Any other value, including 0,
        // falls back to tra_icon, so the badge is always reset.
        if (bean.getPay_type() == 2)
            holder.tagIcon.setImageResource(R.drawable.movie_pay_bg);
        else if (bean.getPay_type() == 3)
            holder.tagIcon.setImageResource(R.drawable.movie_vip_bg);
        else if (bean.getPay_type() == 4)
            holder.tagIcon.setImageResource(R.drawable.movie_allpay_bg);
        else if (bean.getPay_type() == 5)
            holder.tagIcon.setImageResource(R.drawable.movie_adiscount_bg);
        else
            holder.tagIcon.setImageResource(R.drawable.tra_icon);


        // Positions 0 to 2 get the rank1 to rank3 backgrounds with padding (0, 20, 28, 0) in
        // pixels. Every later position uses rank4_icon with the smaller padding (0, 12, 12, 0).
        if (position == 0) {
            holder.rankNumber.setBackgroundResource(R.drawable.rank1_icon);
            holder.rankNumber.setPadding(0, 20, 28, 0);

        } else if (position == 1) {
            holder.rankNumber.setBackgroundResource(R.drawable.rank2_icon);
            holder.rankNumber.setPadding(0, 20, 28, 0);

        } else if (position == 2) {
            holder.rankNumber.setBackgroundResource(R.drawable.rank3_icon);
            holder.rankNumber.setPadding(0, 20, 28, 0);

        } else {
            holder.rankNumber.setBackgroundResource(R.drawable.rank4_icon);
            holder.rankNumber.setPadding(0, 12, 12, 0);
        }
        // The rank number is one-based, so position 0 shows "1" and position 9 shows "10".
        holder.rankNumber.setText("" + (position + 1));

        // Format 3 shows VR and tra, 2 shows 3D and tra, and 4 shows VR and 3D. Any other value
        // shows IMAX and tra.
        if (bean.getVideo_format() == 3) {
            holder.flagOne.setImageResource(R.drawable.flag_vr);
            holder.flagTwo.setImageResource(R.drawable.flag_tra);
        } else if (bean.getVideo_format() == 2) {
            holder.flagOne.setImageResource(R.drawable.flag_3d);
            holder.flagTwo.setImageResource(R.drawable.flag_tra);
        } else if (bean.getVideo_format() == 4) {
            holder.flagOne.setImageResource(R.drawable.flag_vr);
            holder.flagTwo.setImageResource(R.drawable.flag_3d);
        } else {
            holder.flagOne.setImageResource(R.drawable.flag_imax);
            holder.flagTwo.setImageResource(R.drawable.flag_tra);
        }

    }
}
