/*
 * Shows recommendation beans as circle-box tiles with an icon and a title, and sends a tap to one
 * of two screens. bindHolder reads the bean for a position from the base list, loads its picture
 * when loadImages is set, and attaches a click listener that picks the destination by the bean's
 * title. Either click path logs an event through EventTracker before starting the activity from
 * host's Context.
 */
package com.rentarix.appstore.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.ui.activity.ArticleCommentListActivity;
import com.rentarix.appstore.ui.activity.NewsListInfoActivity;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.List;

/**
 * 圈子盒子
 */
@SuppressWarnings({"AccessStaticViaInstance", "FieldCanBeLocal"})
public class CircleBoxAdapter extends BaseListAdapter<HomeRecommendBean, CircleBoxAdapter.CircleHolder> {

    private boolean loadImages = true;
    private List<HomeRecommendBean> recommendList;
    private CallbackContext host;
    private String groupName;
    private int layoutStyle = 0;
    private String sectionTitle;
    private String sourceName;
    private int sourceId;

    public CircleBoxAdapter(CallbackContext context, List<HomeRecommendBean> beans, String groupName,
                         String sectionTitle, String sourceName, int sourceId, boolean loadImages, int layoutStyle) {
        // The list goes both to the base class, read by bindHolder as items, and to recommendList;
        // sourceId and sourceName only feed the tracking event on the general click path.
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
    public CircleHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.item_circlebox, null);
        return new CircleHolder(view);
    }

    @Override
    public void bindHolder(CircleHolder holder, final int position) {
        final HomeRecommendBean bean = items.get(position);
        holder.titleText.setText(bean.getTitle());

        if (loadImages) ImageLoaderUtils.displayFadeInGray(bean.getPic(), holder.iconImage);
        holder.titleText.setText(bean.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact match on this title opens ArticleCommentListActivity; equals is
                // called on the title, so a bean with a null title throws NullPointerException
                // here on tap.
                if (bean.getTitle().equals("VR匿名板")) {
                    EventTracker.trackEvent("recomendclick", "VR匿名板", "VR匿名板", "VR匿名板");
                    Intent intent = new Intent(host.getContext(), ArticleCommentListActivity.class);
                    host.getContext().startActivity(intent);
                } else {
                    // Every other bean opens NewsListInfoActivity with its title under "titlename"
                    // and its ref_id under "code"; the event is labelled with this adapter's
                    // source values, not with the bean.
                    EventTracker.trackEvent("recomendclick", String.valueOf(sourceId), sourceName, sourceName);
                    Intent intent = new Intent();
                    intent.setClass(host.getContext(), NewsListInfoActivity.class);
                    intent.putExtra("titlename", bean.getTitle());
                    intent.putExtra("code", bean.getRef_id());
                    host.getContext().startActivity(intent);
                }
            }
        });

    }

    static class CircleHolder extends BaseViewHolder {
        ImageView iconImage;
        TextView titleText;

        public CircleHolder(View itemView) {
            super(itemView);
            // item_circlebox must contain views with these ids, or the fields stay null and
            // bindHolder fails on them.
            iconImage = (ImageView) itemView.findViewById(R.id.iv_gametop);
            titleText = (TextView) itemView.findViewById(R.id.tv_gametop);

        }
    }
}
