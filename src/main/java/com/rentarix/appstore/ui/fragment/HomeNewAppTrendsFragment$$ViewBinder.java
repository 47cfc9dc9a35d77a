/*
 * Binds seven views from the inflated layout into the fragment's package-visible fields and
 * returns an unbinder that nulls those same seven fields. bind looks up each view by resource id
 * with findRequiredView, which throws when a view is missing, then casts it to the field's type.
 * The returned unbinder works once, and a second unbind call throws.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class HomeNewAppTrendsFragment$$ViewBinder<T extends HomeNewAppTrendsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    HomeNewAppTrendsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string passed with each lookup only names the field in the error message
    // when the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.message_rl, "field 'messageRl'");
    target.messageRl = finder.castView(view, R.id.message_rl, "field 'messageRl'");
    view = finder.findRequiredView(source, R.id.mission_rl, "field 'mMissionRl'");
    target.mMissionRl = finder.castView(view, R.id.mission_rl, "field 'mMissionRl'");
    view = finder.findRequiredView(source, R.id.search_rl, "field 'mVideoSearch'");
    target.mVideoSearch = finder.castView(view, R.id.search_rl, "field 'mVideoSearch'");
    view = finder.findRequiredView(source, R.id.message_iv, "field 'messageIv'");
    target.messageIv = finder.castView(view, R.id.message_iv, "field 'messageIv'");
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    // The status bar spacer is declared as a plain View, so it is assigned without a cast.
    target.status_bar_fix = view;
    view = finder.findRequiredView(source, R.id.iv_reddot_mission, "field 'mMissionRedDot'");
    target.mMissionRedDot = finder.castView(view, R.id.iv_reddot_mission, "field 'mMissionRedDot'");
    view = finder.findRequiredView(source, R.id.iv_reddot_message, "field 'mMessageRedDot'");
    target.mMessageRedDot = finder.castView(view, R.id.iv_reddot_message, "field 'mMessageRedDot'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply an unbinder that clears more fields.
   */
  protected HomeNewAppTrendsUnbinder<T> createUnbinder(T target) {
    return new HomeNewAppTrendsUnbinder<>(target);
  }

  protected static class HomeNewAppTrendsUnbinder<T extends HomeNewAppTrendsFragment> implements Unbinder {
    private T target;

    protected HomeNewAppTrendsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after clearing makes unbind one-shot: a second call reaches this check and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.messageRl = null;
      target.mMissionRl = null;
      target.mVideoSearch = null;
      target.messageIv = null;
      target.status_bar_fix = null;
      target.mMissionRedDot = null;
      target.mMessageRedDot = null;
    }
  }
}
