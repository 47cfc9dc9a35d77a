/*
 * Binds the fragment's eleven required layout views into its fields and returns an unbinder that
 * sets them back to null. bind looks up each id in the source through the Finder, casts the view
 * to the field's widget type and assigns it. The quoted field description is what the Finder
 * reports when a view is missing or has the wrong type. The unbinder keeps the target until unbind
 * is called; calling it again throws.
 */
package com.rentarix.appstore.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class GameDetailInfoFragment$$ViewBinder<T extends GameDetailInfoFragment> implements ViewBinder<T> {
  /**
   * Every field goes through findRequiredView, so a layout that lacks any of these ids makes
   * binding fail instead of leaving a null field for the fragment to trip over later.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any field is assigned, through an overridable factory.
    GameDetailInfoFragment$$ViewBinder.FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.mGamePosterGrid = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.game_poster_grid, "field 'mGamePosterGrid'"), R.id.game_poster_grid, "field 'mGamePosterGrid'");
    target.mGameContentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_content_tv, "field 'mGameContentTv'"), R.id.game_content_tv, "field 'mGameContentTv'");
    target.mReadMoreFl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.read_more_detail_fl, "field 'mReadMoreFl'"), R.id.read_more_detail_fl, "field 'mReadMoreFl'");
    target.mReadMoreImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.read_more_detail_img, "field 'mReadMoreImg'"), R.id.read_more_detail_img, "field 'mReadMoreImg'");
    target.mGameCompany = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_company, "field 'mGameCompany'"), R.id.game_company, "field 'mGameCompany'");
    target.mGameVersion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_version, "field 'mGameVersion'"), R.id.game_version, "field 'mGameVersion'");
    target.mGameUpdateDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_update_date, "field 'mGameUpdateDate'"), R.id.game_update_date, "field 'mGameUpdateDate'");
    target.mGameTouch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_touch, "field 'mGameTouch'"), R.id.game_touch, "field 'mGameTouch'");
    target.mRelateGameRecyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.relate_game_recyclerview, "field 'mRelateGameRecyclerview'"), R.id.relate_game_recyclerview, "field 'mRelateGameRecyclerview'");
    target.mRelateVideoRecyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.relate_video_recyclerview, "field 'mRelateVideoRecyclerview'"), R.id.relate_video_recyclerview, "field 'mRelateVideoRecyclerview'");
    target.daylayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.relate_video_layout, "field 'daylayout'"), R.id.relate_video_layout, "field 'daylayout'");
    return unbinder;
  }

  /**
   * Factory hook that a subclass can override to return an unbinder with its own clearFields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  /**
   * Holds the bound fragment between bind and unbind. A null target means unbind has already run,
   * which is how a repeated call is detected.
   */
  protected static class FragmentUnbinder<T extends GameDetailInfoFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must null exactly the fields that bind assigned, so the fragment keeps no stale views after
     * unbinding.
     */
    protected void clearFields(T target) {
      target.mGamePosterGrid = null;
      target.mGameContentTv = null;
      target.mReadMoreFl = null;
      target.mReadMoreImg = null;
      target.mGameCompany = null;
      target.mGameVersion = null;
      target.mGameUpdateDate = null;
      target.mGameTouch = null;
      target.mRelateGameRecyclerview = null;
      target.mRelateVideoRecyclerview = null;
      target.daylayout = null;
    }
  }
}
