/*
 * Shows home-page advertisement slots as image-only items on BaseListAdapter. bindHolder loads
 * each bean's picture when loadImages is set. It sends a tap to
 * RecommendNavigator.openRecommendItemGated with the whole list and the tapped position, using the
 * section title and source values passed to the constructor.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.ui.view.RecommendNavigator;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 主页面，列表广告位的adapter类
 */
@SuppressWarnings({"AccessStaticViaInstance", "FieldCanBeLocal"})
public class HomeAdvAdapter extends BaseListAdapter<HomeRecommendBean, HomeAdvAdapter.AdvHolder> {

    private boolean loadImages = true;
    private List<HomeRecommendBean> recommendList;
    private CallbackContext host;
    private String groupName;
    private int layoutStyle = 0;
    private String sectionTitle;
    private String sourceName;
    private int sourceId;

    public HomeAdvAdapter(CallbackContext context, List<HomeRecommendBean> banners, String groupName,
                          String sectionTitle, String sourceName, int sourceId, boolean loadImages, int layoutStyle) {
        // The list is given to the base class, whose items bindHolder reads, and kept as
        // recommendList for the navigator, so positions line up between them.
        super(context, banners);
        this.loadImages = loadImages;
        this.sectionTitle = sectionTitle;
        this.groupName = groupName;
        this.recommendList = banners;
        host = context;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.layoutStyle = layoutStyle;
    }

    @Override
    public AdvHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.home_adv_item, null);
        return new AdvHolder(view);
    }

    @Override
    public void bindHolder(AdvHolder holder, final int position) {
        final HomeRecommendBean bean = items.get(position);
        // No title is bound here; with loadImages false the image view keeps whatever it showed
        // for an earlier bean.
        if(loadImages) ImageLoaderUtils.displayFadeInGray(bean.getPic(), holder.advImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // host is cast to Context, so the CallbackContext passed in must be a Context as
               // well.
               RecommendNavigator.openRecommendItemGated((Context) host, recommendList, sectionTitle, position, true, sourceName, sourceId);
            }
        });
    }

    static class AdvHolder extends BaseViewHolder {
        ImageView advImage;

        public AdvHolder(View itemView) {
            super(itemView);
            advImage = (ImageView)itemView.findViewById(R.id.advIcon);
        }
    }
}
