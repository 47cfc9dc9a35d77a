/*
 * Shows the games of one theme section as cover images, using BaseListAdapter's inflateHolder and
 * bindHolder. Covers load depending on the showImage flag, the paused flag and the row's position.
 * A tap passes the whole list, the theme type, the position, extra and id to RecommendNavigator,
 * which decides where to go.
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
 * 主题游戏
 */
public class ThemeGameAdapter extends BaseListAdapter<HomeRecommendBean, ThemeGameAdapter.ThemeGameHolder> {
    /**
     * When false, no cover is ever loaded, whatever the paused state or position.
     */
    private boolean showImage = true;
    private String themeType;
    private int sectionIndex = 0;
    private CallbackContext fragment;
    private int height;
    /**
     * Set by pauseImageLoading and cleared by resumeImageLoading; bindHolder reads it to decide
     * which rows load covers.
     */
    private boolean paused = false;
    private String themeTitle;
    private String extra;
    private int id;

    public ThemeGameAdapter(CallbackContext fragmentContext, List<HomeRecommendBean> datas, String themeTitle, String themeType, int height, boolean showImage, String extra, int id, int sectionIndex) {
        super(fragmentContext, datas);
        this.showImage = showImage;
        this.themeTitle = themeTitle;
        this.themeType = themeType;
        this.fragment = fragmentContext;
        this.height = height;
        this.extra = extra;
        this.id = id;
        this.sectionIndex = sectionIndex;

    }

    /**
     * Redraws only when the flag actually changes from false to true.
     */
    public void pauseImageLoading() {
        if (!paused) {
            paused = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike pause, this always redraws, even when the list was not paused.
     */
    public void resumeImageLoading() {
        paused = false;
        notifyDataSetChanged();
    }

    @Override
    public ThemeGameHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.item_gametheme, null);
        return new ThemeGameHolder(view);
    }

    @Override
    public void bindHolder(ThemeGameHolder holder, final int position) {

        final HomeRecommendBean bean = items.get(position);

        // While paused, every row loads its cover; while not paused, only positions 0 and 1 do.
        // For example, position 3 shows no cover until pauseImageLoading is called.
        if (paused) {
            if (showImage) {
                ImageLoaderUtils.displayWithCorner(bean.getPic(), holder.cover, 26);
            }
        } else if (position <= 1) {
            if (showImage) {
                ImageLoaderUtils.displayWithCorner(bean.getPic(), holder.cover, 26);
            }
            paused = false;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CallbackContext is cast to Context, so it must be a Context or the tap
                // throws a ClassCastException; the whole items list and the position are passed so
                // the navigator can pick the tapped bean itself.
                RecommendNavigator.openRecommendItemGated((Context) fragment, items, themeType, position, true, extra, id);
            }
        });
    }

    /**
     * Looks up the cover view once, when the holder is created.
     */
    static class ThemeGameHolder extends BaseListAdapter.BaseViewHolder {
        ImageView cover;

        public ThemeGameHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.videoIcon);
        }
    }
}
