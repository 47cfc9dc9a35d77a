/*
 * Recharge prompt for a failed tip on one article, which counts the choice to recharge under that
 * article's id and title.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;

import com.rentarix.appstore.utils.tools.EventTracker;

/**
 * Shown when tipping an article fails for want of VR coins (code 2018): it names the article and
 * offers the wallet. Going to recharge is counted against the article.
 */
public class ActionDialog extends RechargeDialog {

    private final int newsId;
    private final String newsTitle;

    public ActionDialog(Context context, int newsId, String newsTitle) {
        // The article title is placed in the prompt as given; a null title appears as "null".
        super(context, "VR币余额不足，打赏《" + newsTitle + "》需要先充值，是否前往充值？");
        this.newsId = newsId;
        this.newsTitle = newsTitle;
    }

    @Override
    protected void onRecharge() {
        // Only records the event; everything else that follows the choice is left to
        // RechargeDialog.
        EventTracker.trackEvent("givetip_recharge", String.valueOf(newsId), "news", newsTitle);
    }
}
