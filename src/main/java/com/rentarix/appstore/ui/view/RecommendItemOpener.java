/*
 * A single static pass-through: every argument goes unchanged to
 * RecommendNavigator.openRecommendItemGated, so all of the behaviour belongs to that method.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;

import com.rentarix.appstore.domain.HomeRecommendBean;

import java.util.List;

/**
 * Opens a recommended item from the video lists. Same gate as RecommendNavigator, which does the
 * work: titles starting "yl" need VIP, ifValidUser asks for a logged-in user.
 */
public class RecommendItemOpener {

    public static void openRecommendItemGated(Context context, List<HomeRecommendBean> datalist, String type, int index,
                                              Boolean ifValidUser, String tag, int position) {
        RecommendNavigator.openRecommendItemGated(context, datalist, type, index, ifValidUser, tag, position);
    }
}
