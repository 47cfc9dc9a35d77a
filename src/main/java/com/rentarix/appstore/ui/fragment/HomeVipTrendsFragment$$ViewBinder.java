/*
 * Copies seven views from the inflated layout into the fragment's annotated fields, and returns an
 * unbinder that sets them back to null. bind looks up each id through the Finder and casts the
 * view to the field's type. The returned ViewUnbinder holds the target until unbind clears those
 * same fields, which can happen only once.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class HomeVipTrendsFragment$$ViewBinder<T extends HomeVipTrendsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass can return its own ViewUnbinder. The unbinder
    // keeps the target from here until unbind.
    HomeVipTrendsFragment$$ViewBinder.ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when source has no view with this id. The quoted field description
    // is what Butter Knife puts in that error, and castView uses it the same way on a type
    // mismatch.
    view = finder.findRequiredView(source, R.id.search_rl, "field 'mVideoSearch'");
    target.mVideoSearch = finder.castView(view, R.id.search_rl, "field 'mVideoSearch'");
    view = finder.findRequiredView(source, R.id.message_iv, "field 'messageIv'");
    target.messageIv = finder.castView(view, R.id.message_iv, "field 'messageIv'");
    view = finder.findRequiredView(source, R.id.iv_reddot_mission, "field 'mMissionRedDot'");
    target.mMissionRedDot = finder.castView(view, R.id.iv_reddot_mission, "field 'mMissionRedDot'");
    view = finder.findRequiredView(source, R.id.iv_reddot_message, "field 'mMessageRedDot'");
    target.mMessageRedDot = finder.castView(view, R.id.iv_reddot_message, "field 'mMessageRedDot'");
    view = finder.findRequiredView(source, R.id.vip_rl, "field 'vip_rl'");
    target.vip_rl = finder.castView(view, R.id.vip_rl, "field 'vip_rl'");
    view = finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'");
    target.tv_vip = finder.castView(view, R.id.tv_vip, "field 'tv_vip'");
    view = finder.findRequiredView(source, R.id.logo_rl, "field 'logo_rl'");
    target.logo_rl = finder.castView(view, R.id.logo_rl, "field 'logo_rl'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends HomeVipTrendsFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind sets target to null, so a second unbind call always ends here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Clears exactly the fields bind assigns. A field added to bind needs a matching line here.
     */
    protected void clearViews(T target) {
      target.mVideoSearch = null;
      target.messageIv = null;
      target.mMissionRedDot = null;
      target.mMessageRedDot = null;
      target.vip_rl = null;
      target.tv_vip = null;
      target.logo_rl = null;
    }
  }
}
