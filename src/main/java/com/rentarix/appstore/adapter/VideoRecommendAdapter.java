/*
 * Shows recommended videos in one of four layouts chosen by the displayStyle string: "1", "2", "3"
 * or anything else. inflateHolder and bindHolder branch on the same style, so each layout gets its
 * matching cover rule. Style "2" has a collapsed state in which only the first two positions load
 * covers, and expand and collapse switch it with a full rebind. The badge and the 3D/VR tag row
 * come from the bean's program when one exists. A tap goes to RecommendItemOpener.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.ui.view.RecommendItemOpener;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class VideoRecommendAdapter extends BaseListAdapter<HomeRecommendBean, VideoRecommendAdapter.VideoRecommendHolder> {
    private String categoryName;
    private CallbackContext fragment;
    private boolean showCovers = true;
    private String sourceTag;
    private int sourceType;
    private int spanCount = 0;
    private int tabIndex;
    private String displayStyle;
    /**
     * Starts false, so a style "2" list begins collapsed until expand() is called.
     */
    private boolean expanded = false;


    @Override
    public void bindItemHolder(VideoRecommendHolder holder, int i) {
        bindHolder(holder, i);
    }

    @Override
    public VideoRecommendHolder createItemHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    static class VideoRecommendHolder extends BaseViewHolder {
        ImageView cover;
        ImageView tagIcon;
        TextView title;
        LinearLayout tagLayout;
        TextView vrTagText;
        TextView threeDTagText;


        public VideoRecommendHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.videoIcon);
            title = (TextView) view.findViewById(R.id.videoTitle);
            tagIcon = (ImageView) view.findViewById(R.id.vrTag);
            tagLayout = (LinearLayout) view.findViewById(R.id.ll_video_tag);
            vrTagText = (TextView) view.findViewById(R.id.tv_tag_vr);
            threeDTagText = (TextView) view.findViewById(R.id.tv_tag_3d);
        }
    }

    public VideoRecommendAdapter(CallbackContext fragment, List<HomeRecommendBean> items, String category, String displayStyle, int tabIndex, boolean whetherShowCovers, String sourceTag, int sourceType, int spanCount) {
        super(fragment, items);
        this.showCovers = whetherShowCovers;
        this.categoryName = category;
        this.displayStyle = displayStyle;
        this.fragment = fragment;
        this.tabIndex = tabIndex;
        this.sourceTag = sourceTag;
        this.sourceType = sourceType;
        this.spanCount = spanCount;
    }

    /**
     * Guarded so that repeated calls do not trigger extra refreshes. collapse() always refreshes.
     */
    public void expand() {
        if (!expanded) {
            expanded = true;
            notifyDataSetChanged();
        }
    }

    public void collapse() {
        expanded = false;
        notifyDataSetChanged();

    }

    /**
     * The style is compared as "1".equals(displayStyle), so a null style picks the default
     * item_video layout instead of throwing. The view type is ignored, so every row of one adapter
     * shares a layout.
     */
    public VideoRecommendAdapter.VideoRecommendHolder inflateHolder(ViewGroup viewGroup, int position) {

        View inflatedView;

        if ("1".equals(displayStyle)) {
            inflatedView = inflate(R.layout.item_video_twolines, null);
        } else if ("2".equals(displayStyle)) {
            inflatedView = inflate(R.layout.item_video_onelines, null);
        } else if ("3".equals(displayStyle)) {
            inflatedView = inflate(R.layout.item_video_hor, null);
        } else {
            inflatedView = inflate(R.layout.item_video, null);
        }
        return new VideoRecommendHolder(inflatedView);
    }

    public void bindHolder(VideoRecommendHolder holder, final int position) {
        final HomeRecommendBean bean = items.get(position);

        if ("1".equals(displayStyle))//两行布局
        {
            if (showCovers) {
                // All styles load covers with a corner value of 24.
                ImageLoaderUtils.displayWithCorner(bean.getPic(), holder.cover, 24);
            }
        } else if ("2".equals(displayStyle))//一行布局
        {
            // When collapsed, positions 2 and above skip the image load. For example, with five
            // items only positions 0 and 1 load covers, and positions 2 to 4 keep whatever the
            // view holds until expand() rebinds them.
            if (expanded) {
                if (showCovers) {
                    ImageLoaderUtils.displayWithCorner(bean.getPic(), holder.cover, 24);
                }
            } else if (position <= 1) {
                // collapsed: only the first two items load their covers
                if (showCovers) {
                    ImageLoaderUtils.displayWithCorner(bean.getPic(), holder.cover, 24);
                }
                expanded = false;

            }
        } else if ("3".equals(displayStyle)) {
            if (showCovers) {
                ImageLoaderUtils.displayWithCorner(bean.getPic(), holder.cover, 24);
            }
        } else {
            // The default style uses the program's icon instead of the bean's pic, and it loads
            // nothing when the program or the icon is null.
            if (showCovers && bean.getProgram() != null && bean.getProgram().getIcon() != null) {
                ImageLoaderUtils.displayWithCorner(bean.getProgram().getIcon(), holder.cover, 24);
            }
        }
        holder.title.setText(bean.getTitle());
        // This sets a provisional badge from the title prefix. When a program exists, the pay-type
        // chain below overwrites it, so the prefix only decides the badge for beans without a
        // program. A null title throws here.
        if (bean.getTitle().startsWith("yl")) {
            holder.tagIcon.setImageResource(R.drawable.movie_vip_bg);
        } else {
            holder.tagIcon.setImageResource(R.drawable.tra_icon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast requires the fragment object to also be a Context. The opener receives
                // the whole list and the position.
                RecommendItemOpener.openRecommendItemGated((Context) fragment, items, displayStyle, position, true, sourceTag, sourceType);
            }
        });


        if (bean.getProgram() != null) {

            // Uses the same pay_type mapping as the ranking list: 2 to 5 pick their own badge and
            // anything else gets tra_icon.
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
            // Format 1 hides the tag row, 2 shows only 3D, 3 shows only VR, and 4 and 5 show both.
            // Other values change no visibility because the switch has no default.
            switch (bean.getProgram().getVideo_format()) {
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
        } else {
            // With no program, the whole tag row is hidden.
            holder.tagLayout.setVisibility(View.GONE);
        }

    }
}
