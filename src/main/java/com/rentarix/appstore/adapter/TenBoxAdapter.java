/*
 * Shows recommendation tiles with a cover and a title on top of BaseListAdapter, whose
 * bindItemHolder and createItemHolder forward to bindHolder and inflateHolder. A tap is routed by
 * exact title. Two fixed titles open their own activities, and every other tile goes to
 * RecommendItemOpener with the whole list and the tapped position.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.ui.activity.RankingVideoActivity;
import com.rentarix.appstore.ui.activity.VideoDayUpdateActivity;
import com.rentarix.appstore.ui.view.RecommendItemOpener;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class TenBoxAdapter extends BaseListAdapter<HomeRecommendBean, TenBoxAdapter.TenBoxHolder> {

    static class TenBoxHolder extends BaseListAdapter.BaseViewHolder {
        ImageView cover;
        TextView title;


        public TenBoxHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.videoIcon);
            title = (TextView) view.findViewById(R.id.videoTitle);
        }
    }

    /**
     * This object is used as a CallbackContext for getContext() and is also cast to Context in the
     * fallback branch of the click. The object passed in must therefore be both types, or that
     * cast throws.
     */
    private CallbackContext fragment;
    private String subtitle;
    private boolean showCovers = true;
    private String sourceTag;
    private String channelId;
    private int sourceType;
    private int spanCount = 0;
    private List<HomeRecommendBean> items2;


    @Override
    public void bindItemHolder(TenBoxHolder holder, int i) {
        bindHolder(holder, i);
    }

    @Override
    public TenBoxHolder createItemHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public TenBoxAdapter(CallbackContext fragment, List<HomeRecommendBean> items, String subtitle, String sourceTag, String channelId,
                         int sourceType, boolean whetherShowCovers, int spanCount) {
        super(fragment, items);
        this.showCovers = whetherShowCovers;
        this.subtitle = subtitle;
        this.sourceTag = sourceTag;
        // Holds the same list reference that the base class keeps as items. This is the list
        // handed to RecommendItemOpener.
        this.items2 = items;
        this.fragment = fragment;
        this.channelId = channelId;
        this.sourceType = sourceType;
        this.spanCount = spanCount;
    }

    public TenBoxHolder inflateHolder(ViewGroup viewGroup, int position) {
        View inflatedView = inflate(R.layout.item_tenbox, null);
        return new TenBoxHolder(inflatedView);
    }

    public void bindHolder(TenBoxHolder holder, final int position) {
        final HomeRecommendBean bean = items.get(position);
        holder.title.setText(bean.getTitle());
        // With covers off, no image is loaded, so the ImageView shows whatever the layout or an
        // earlier bind left.
        if (showCovers) {
            ImageLoaderUtils.displayFadeInGray(bean.getPic(), holder.cover);
        }
        holder.title.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison is exact and case-sensitive, and a null title throws here. For
                // example, a tile titled "热点排行" opens RankingVideoActivity, while "热点排行 " with a
                // trailing space falls through to the opener.
                if (bean.getTitle().equals("每日上新")) {
                    Intent intent = new Intent(fragment.getContext(), VideoDayUpdateActivity.class);
                    fragment.getContext().startActivity(intent);
                } else if (bean.getTitle().equals("热点排行")) {
                    Intent intent = new Intent(fragment.getContext(), RankingVideoActivity.class);
                    fragment.getContext().startActivity(intent);

                } else {
                    // Passes the full list and the position rather than the bean, together with
                    // sourceTag, channelId and sourceType, for the opener to act on.
                    RecommendItemOpener.openRecommendItemGated((Context) fragment, items2, sourceTag, position, true, channelId, sourceType);
                }
            }
        });
    }
}
