/*
 * Connects the game detail activity's fields to views in its inflated layout, and later undoes
 * that link. bind() looks up each required view by resource id through the Finder. Views declared
 * with a narrower type than View are cast, and each result is stored on the target. bind() then
 * returns an ActivityUnbinder holding that same target, and calling unbind() on it nulls the same
 * twenty-one fields. The bind list and the clear list must therefore change together whenever a
 * field is added or removed.
 */
package com.rentarix.appstore.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.view.DownloadButton;
import com.rentarix.appstore.ui.view.GaussPager;
import com.rentarix.appstore.ui.view.PagerSlidingTabStrip;

public class GameDetailInfoActivity$$ViewBinder<T extends GameDetailInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing from the layout,
    // findRequiredView fails with the quoted field description, and no unbinder is returned.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // Fields typed as plain View skip castView. The others go through castView, which checks the
    // found view against the field type and names the field in its error.
    target.mStatubarView = (View) finder.findRequiredView(source, R.id.game_detail_statubar, "field 'mStatubarView'");
    target.status_bar_fix = (View) finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mTitlebarBackImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_back_img, "field 'mTitlebarBackImg'"), R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    target.mTitlebarBackFl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_back_fl, "field 'mTitlebarBackFl'"), R.id.titlebar_back_fl, "field 'mTitlebarBackFl'");
    target.mTitlebarShareRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_share_rl, "field 'mTitlebarShareRl'"), R.id.titlebar_share_rl, "field 'mTitlebarShareRl'");
    target.mTitlebarShareImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_share_img, "field 'mTitlebarShareImg'"), R.id.titlebar_share_img, "field 'mTitlebarShareImg'");
    target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_title_text, "field 'mTitleTv'"), R.id.titlebar_title_text, "field 'mTitleTv'");
    target.mTitlebarBg = (View) finder.findRequiredView(source, R.id.titlebar_bg, "field 'mTitlebarBg'");
    target.mTitleDivline = (View) finder.findRequiredView(source, R.id.divline, "field 'mTitleDivline'");
    target.mGaussPager = (GaussPager) finder.castView((View) finder.findRequiredView(source, R.id.game_gausspager, "field 'mGaussPager'"), R.id.game_gausspager, "field 'mGaussPager'");
    target.mLoadinLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'"), R.id.loading_rl, "field 'mLoadinLayout'");
    target.mGameCoverImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.game_cover_img, "field 'mGameCoverImg'"), R.id.game_cover_img, "field 'mGameCoverImg'");
    target.mGameVipTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_game_vip, "field 'mGameVipTag'"), R.id.tv_game_vip, "field 'mGameVipTag'");
    target.mGameNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_name_tv, "field 'mGameNameTv'"), R.id.game_name_tv, "field 'mGameNameTv'");
    target.mGameTypeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_game_type, "field 'mGameTypeTv'"), R.id.tv_game_type, "field 'mGameTypeTv'");
    target.mGameRatingbar = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.game_ratingbar, "field 'mGameRatingbar'"), R.id.game_ratingbar, "field 'mGameRatingbar'");
    target.game_touchname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_touchname, "field 'game_touchname'"), R.id.game_touchname, "field 'game_touchname'");
    target.mBuyVipTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_buy_vip, "field 'mBuyVipTv'"), R.id.tv_buy_vip, "field 'mBuyVipTv'");
    target.tabs = (PagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.label_tabs, "field 'tabs'"), R.id.label_tabs, "field 'tabs'");
    target.viewpager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.label_pager, "field 'viewpager'"), R.id.label_pager, "field 'viewpager'");
    target.mGameInstallBtn = (DownloadButton) finder.castView((View) finder.findRequiredView(source, R.id.game_install_btn, "field 'mGameInstallBtn'"), R.id.game_install_btn, "field 'mGameInstallBtn'");
    return unbinder;
  }

  /**
   * Protected factory, so a binder for a subclass can return an unbinder whose clearFields also
   * nulls that subclass's own fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the bound activity until unbind(). Keeping this reference is what lets unbind() detect a
   * repeated call.
   */
  protected static class ActivityUnbinder<T extends GameDetailInfoActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() finds target already null and throws instead of clearing the fields
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference after clearing releases the activity from this unbinder and arms
      // the repeat-call check above.
      target = null;
    }

    /**
     * Nulls exactly the fields that bind() assigned, so none of the layout's views stay referenced
     * from the activity after unbind.
     */
    protected void clearFields(T target) {
      target.mStatubarView = null;
      target.status_bar_fix = null;
      target.mTitlebarBackImg = null;
      target.mTitlebarBackFl = null;
      target.mTitlebarShareRl = null;
      target.mTitlebarShareImg = null;
      target.mTitleTv = null;
      target.mTitlebarBg = null;
      target.mTitleDivline = null;
      target.mGaussPager = null;
      target.mLoadinLayout = null;
      target.mGameCoverImg = null;
      target.mGameVipTag = null;
      target.mGameNameTv = null;
      target.mGameTypeTv = null;
      target.mGameRatingbar = null;
      target.game_touchname = null;
      target.mBuyVipTv = null;
      target.tabs = null;
      target.viewpager = null;
      target.mGameInstallBtn = null;
    }
  }
}
