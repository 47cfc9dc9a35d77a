/*
 * Shows recommendation beans as brand tiles, each with an icon and a title, on top of
 * BaseListAdapter. The constructor keeps the bean list and the tracking values. inflateHolder
 * builds one BrandHolder per item view, and bindHolder fills it for a position and wires a tap to
 * RecommendNavigator.openRecommendItemGated with the whole list and that position.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.ui.view.RecommendNavigator;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Brand adapter
 */
@SuppressWarnings({"AccessStaticViaInstance", "FieldCanBeLocal"})
public class BrandAdapter2 extends BaseListAdapter<HomeRecommendBean, BrandAdapter2.BrandHolder> {

    private boolean loadImages = true;
    private List<HomeRecommendBean> recommendList;
    private CallbackContext host;
    private String groupName;
    private int layoutStyle = 0;
    private String sectionTitle;
    private String sourceName;
    private int sourceId;

    public BrandAdapter2(CallbackContext context, List<HomeRecommendBean> beans, String groupName,
                          String sectionTitle, String sourceName, int sourceId, boolean loadImages, int layoutStyle) {
        // The same list goes to the base class, which bindHolder reads as items, and to
        // recommendList, so the position handed to the navigator indexes the list it receives.
        super(context, beans);
        this.loadImages = loadImages;
        this.sectionTitle = sectionTitle;
        this.groupName = groupName;
        this.recommendList = beans;
        host = context;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.layoutStyle = layoutStyle;
    }

    @Override
    public BrandHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.item_brands, null);
        return new BrandHolder(view);
    }

    @Override
    public void bindHolder(BrandHolder holder, final int position) {
        final HomeRecommendBean bean = items.get(position);
        holder.titleText.setText(bean.getTitle());

        // With loadImages false no image request is made, so a recycled holder keeps the icon it
        // last showed.
        if(loadImages) ImageLoaderUtils.displayFadeInGray(bean.getPic(), holder.iconImage);
        holder.titleText.setText(bean.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // host must also be a Context, or this cast throws ClassCastException on tap;
                // position is the value captured when the holder was bound.
                RecommendNavigator.openRecommendItemGated((Context) host, recommendList, sectionTitle, position, true, sourceName, sourceId);
            }
        });

    }

    static class BrandHolder extends BaseViewHolder {
        ImageView iconImage;
        TextView titleText;

        public BrandHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.videoIcon);
            titleText = (TextView) itemView.findViewById(R.id.videoTitle);
        }
    }

}
