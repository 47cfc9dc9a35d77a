/*
 * Connects the views of a MyMissionActivity layout to that activity's fields. bind looks up each
 * required view by id in source, casts it to the field's type and stores it on the target, then
 * returns an unbinder that holds the target. Calling unbind on that unbinder once sets every bound
 * field back to null and releases the target, so the binding list and the clearing list must name
 * the same sixteen fields.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.view.MyListView;

public class MyMissionActivity$$ViewBinder<T extends MyMissionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup but is only returned once every lookup has succeeded;
    // if an id is absent from source, findRequiredView fails with the quoted field description and
    // the caller gets no unbinder.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair first finds the view by id and then casts it to the declared field type, so the
    // layout's view for that id must be compatible with the field's type or the cast step fails.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mHeadIv'");
    target.mHeadIv = finder.castView(view, R.id.iv_head, "field 'mHeadIv'");
    view = finder.findRequiredView(source, R.id.vip_level_icon, "field 'mVipLevelIcon'");
    target.mVipLevelIcon = finder.castView(view, R.id.vip_level_icon, "field 'mVipLevelIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.tv_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mLevelTv'");
    target.mLevelTv = finder.castView(view, R.id.tv_level, "field 'mLevelTv'");
    view = finder.findRequiredView(source, R.id.tv_icon_level, "field 'mIconLevelTv'");
    target.mIconLevelTv = finder.castView(view, R.id.tv_icon_level, "field 'mIconLevelTv'");
    view = finder.findRequiredView(source, R.id.tv_experience, "field 'mExperienceTv'");
    target.mExperienceTv = finder.castView(view, R.id.tv_experience, "field 'mExperienceTv'");
    view = finder.findRequiredView(source, R.id.tv_user_title, "field 'mUserTitle'");
    target.mUserTitle = finder.castView(view, R.id.tv_user_title, "field 'mUserTitle'");
    view = finder.findRequiredView(source, R.id.pb_experience, "field 'mExperiencePb'");
    target.mExperiencePb = finder.castView(view, R.id.pb_experience, "field 'mExperiencePb'");
    view = finder.findRequiredView(source, R.id.time_mission_lv, "field 'mTimeMissionLv'");
    target.mTimeMissionLv = finder.castView(view, R.id.time_mission_lv, "field 'mTimeMissionLv'");
    view = finder.findRequiredView(source, R.id.day_mission_lv, "field 'mDayMissionLv'");
    target.mDayMissionLv = finder.castView(view, R.id.day_mission_lv, "field 'mDayMissionLv'");
    view = finder.findRequiredView(source, R.id.lv_welfare_mission, "field 'mWelfareMissionLv'");
    target.mWelfareMissionLv = finder.castView(view, R.id.lv_welfare_mission, "field 'mWelfareMissionLv'");
    view = finder.findRequiredView(source, R.id.rl_anim, "field 'mAnimRl'");
    target.mAnimRl = finder.castView(view, R.id.rl_anim, "field 'mAnimRl'");
    view = finder.findRequiredView(source, R.id.tv_anim, "field 'mAnimTv'");
    target.mAnimTv = finder.castView(view, R.id.tv_anim, "field 'mAnimTv'");
    view = finder.findRequiredView(source, R.id.title_time_mission_rl, "field 'mTimeMissionTitle'");
    target.mTimeMissionTitle = finder.castView(view, R.id.title_time_mission_rl, "field 'mTimeMissionTitle'");
    view = finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'");
    target.mLoadinLayout = finder.castView(view, R.id.loading_rl, "field 'mLoadinLayout'");
    view = finder.findRequiredView(source, R.id.load_fail_ll, "field 'mLoadFailLl'");
    target.mLoadFailLl = finder.castView(view, R.id.load_fail_ll, "field 'mLoadFailLl'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder, for example one whose clearFields
   * also nulls extra fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends MyMissionActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private T activity;

    protected ActivityUnbinder(T activity) {
      this.activity = activity;
    }

    @Override
    public final void unbind() {
      T target = this.activity;
      // A second unbind call throws here instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference after clearing means the unbinder no longer keeps the activity
      // reachable, and any later call is caught by the check above.
      this.activity = null;
    }

    /**
     * Must null exactly the fields assigned in bind; a field bound there but missing here would
     * keep its view after unbind.
     */
    protected void clearFields(T target) {
      target.mHeadIv = null;
      target.mVipLevelIcon = null;
      target.mNameTv = null;
      target.mLevelTv = null;
      target.mIconLevelTv = null;
      target.mExperienceTv = null;
      target.mUserTitle = null;
      target.mExperiencePb = null;
      target.mTimeMissionLv = null;
      target.mDayMissionLv = null;
      target.mWelfareMissionLv = null;
      target.mAnimRl = null;
      target.mAnimTv = null;
      target.mTimeMissionTitle = null;
      target.mLoadinLayout = null;
      target.mLoadFailLl = null;
    }
  }
}
