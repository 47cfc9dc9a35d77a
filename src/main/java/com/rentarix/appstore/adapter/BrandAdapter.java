/*
 * RecyclerView adapter for a row of brand items: each cell shows the item's title, its picture
 * with rounded corners and its category icon, and a tap hands the whole item list and the tapped
 * position to RecommendNavigator along with the more-action string.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.ui.view.RecommendNavigator;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter {
    private List<HomeRecommendBean> items;
    private String subtitle;
    private String moreAction;
    private Context context;
    private int from;
    private String source;
    private int groupId;

    private boolean showTitle = true;
    private int selectedIndex = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBrandViewHolder((BrandViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBrandViewHolder(parent, viewType);
    }

    public BrandAdapter(Context context, List<HomeRecommendBean> items, String subtitle,
                        String moreAction, int from) {
        this.subtitle = subtitle;
        this.moreAction = moreAction;
        this.context = context;
        this.from = from;
        this.items = items;
    }

    /**
     * Creates the {@link RecyclerView.ViewHolder} for a brand item.
     */
    public BrandViewHolder createBrandViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent, so the item root's layout parameters are not applied by the
        // inflater.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_brand, null);
        return new BrandViewHolder(view);
    }

    public void bindBrandViewHolder(final BrandViewHolder holderBrand, final int position) {
        // position indexes the constructor's list directly; getItemCount returns 0 when that list
        // is null, so binding is never asked for then.
        final HomeRecommendBean item = items.get(position);
        holderBrand.videoTitle.setText(item.getTitle());
        holderBrand.videoTitle.setText(item.getTitle());

        holderBrand.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, and hands over the whole list with it
                // rather than the single item.
                RecommendNavigator.openRecommendItemGated(context, items, moreAction, position , true, source, groupId);
            }
        });

        ImageLoaderUtils.displayRounded(item.getPic(), holderBrand.videoIcon);
        // getCategory() is dereferenced without a check, so every item needs a category to bind.
        ImageLoaderUtils.displayTransparent(item.getCategory().getIcon(), holderBrand.brandIcon);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the three views looked up once per inflated cell so binding avoids repeated
     * findViewById calls.
     */
    static class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView videoTitle;
        ImageView videoIcon;
        ImageView brandIcon;

        public BrandViewHolder(View view) {
            super(view);
            brandIcon = (ImageView) view.findViewById(R.id.brand_icon);
            videoTitle = (TextView) view.findViewById(R.id.videoTitle);
            videoIcon = (ImageView) view.findViewById(R.id.videoIcon);
        }
    }
}
