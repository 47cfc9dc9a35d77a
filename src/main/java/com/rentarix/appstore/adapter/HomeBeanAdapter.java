/*
 * Shows home-page recommendation beans as icon-and-title entries on BaseListAdapter and routes a
 * tap by the bean's title. Two fixed titles open dedicated screens, VideoDayUpdateActivity and
 * RankingVideoActivity, through host's Context. Any other bean goes to
 * RecommendNavigator.openRecommendItemGated with the full list and its position. bindHolder does
 * all per-item work, reading the bean from the base list.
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
import com.rentarix.appstore.ui.view.RecommendNavigator;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 主页面，各种类型列表adapter类
 */
@SuppressWarnings({"AccessStaticViaInstance", "FieldCanBeLocal"})
public class HomeBeanAdapter extends BaseListAdapter<HomeRecommendBean, HomeBeanAdapter.BeanHolder> {

    private boolean loadImages = true;
    private List<HomeRecommendBean> recommendList;
    private CallbackContext host;
    private String groupName;
    private int layoutStyle = 0;
    private String sectionTitle;
    private String sourceName;
    private int sourceId;

    public HomeBeanAdapter(CallbackContext context, List<HomeRecommendBean> beans, String groupName,
                           String sectionTitle, String sourceName, int sourceId, boolean loadImages, int layoutStyle) {
        // The same list backs the base class and recommendList, so the position given to the
        // navigator matches the bean bound here.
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
    public BeanHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.home_bean_item, null);
        return new BeanHolder(view);
    }

    @Override
    public void bindHolder(BeanHolder holder, final int position) {
        final HomeRecommendBean bean = items.get(position);
        holder.titleText.setText(bean.getTitle());

        if(loadImages) ImageLoaderUtils.displayFadeInGray(bean.getPic(), holder.iconImage);
        holder.titleText.setText(bean.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Titles are compared exactly: a null title throws NullPointerException at this
                // check on tap, and a title that differs in any character falls through to the
                // navigator.
                if(bean.getTitle().equals("每日上新")){
                    Intent intent = new Intent(host.getContext(), VideoDayUpdateActivity.class);
                    host.getContext().startActivity(intent);
                }
                else if( bean.getTitle().equals("热点排行")){
                    Intent intent = new Intent(host.getContext(), RankingVideoActivity.class);
                    host.getContext().startActivity(intent);
                }
                else {
                    // Here host is cast to Context, while the branches above call
                    // host.getContext(); both must yield a usable Context.
                    RecommendNavigator.openRecommendItemGated((Context) host, recommendList, sectionTitle, position, true, sourceName, sourceId);
                }

            }
        });

    }

    static class BeanHolder extends BaseViewHolder {
        ImageView iconImage;
        TextView titleText;

        public BeanHolder(View itemView) {
            super(itemView);
            // home_bean_item must contain these ids, or the fields are null and bindHolder fails
            // on them.
            iconImage = (ImageView) itemView.findViewById(R.id.iv_gametop);
            titleText = (TextView) itemView.findViewById(R.id.tv_gametop);

        }
    }

}
