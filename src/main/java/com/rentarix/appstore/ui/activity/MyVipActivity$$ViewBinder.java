/*
 * Binds the views of MyVipActivity's layout into its annotated fields and clears them again. bind
 * looks up each of thirteen ids in the given source, casts the view to the field's type and stores
 * it on the target. It then returns an unbinder holding the same target. Calling unbind on that
 * object nulls every field once, so the views are reachable through the activity only between
 * these two calls.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.view.MyGridView;
import com.rentarix.appstore.ui.view.MyListView;

public class MyVipActivity$$ViewBinder<T extends MyVipActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup and returned at the end. Each findRequiredView call
    // fails the whole bind when the id is missing from source, and the description string names
    // the field in that failure.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    target.mHeadIv = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'mHeadIv'"), R.id.iv_head, "field 'mHeadIv'");
    target.mVipLevelIcon = finder.castView(finder.findRequiredView(source, R.id.vip_level_icon, "field 'mVipLevelIcon'"), R.id.vip_level_icon, "field 'mVipLevelIcon'");
    target.mVipLogTv = finder.castView(finder.findRequiredView(source, R.id.tv_vip_log, "field 'mVipLogTv'"), R.id.tv_vip_log, "field 'mVipLogTv'");
    target.mToLoginTv = finder.castView(finder.findRequiredView(source, R.id.tv_to_login, "field 'mToLoginTv'"), R.id.tv_to_login, "field 'mToLoginTv'");
    target.mNameTv = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'"), R.id.tv_name, "field 'mNameTv'");
    target.mValidityTv = finder.castView(finder.findRequiredView(source, R.id.tv_validity, "field 'mValidityTv'"), R.id.tv_validity, "field 'mValidityTv'");
    target.mLoginLl = finder.castView(finder.findRequiredView(source, R.id.ll_login, "field 'mLoginLl'"), R.id.ll_login, "field 'mLoginLl'");
    target.mNoLoginLl = finder.castView(finder.findRequiredView(source, R.id.ll_no_login, "field 'mNoLoginLl'"), R.id.ll_no_login, "field 'mNoLoginLl'");
    target.mVipAllTopLl = finder.castView(finder.findRequiredView(source, R.id.rl_all_vip_top, "field 'mVipAllTopLl'"), R.id.rl_all_vip_top, "field 'mVipAllTopLl'");
    target.mVipTopLl = finder.castView(finder.findRequiredView(source, R.id.rl_vip_top, "field 'mVipTopLl'"), R.id.rl_vip_top, "field 'mVipTopLl'");
    target.selectVipLv = finder.castView(finder.findRequiredView(source, R.id.lv_select_vip, "field 'selectVipLv'"), R.id.lv_select_vip, "field 'selectVipLv'");
    target.serviceProtocolTv = finder.castView(finder.findRequiredView(source, R.id.service_protocol_tv, "field 'serviceProtocolTv'"), R.id.service_protocol_tv, "field 'serviceProtocolTv'");
    target.vipPrivilegeList = finder.castView(finder.findRequiredView(source, R.id.vip_privilege_list, "field 'vipPrivilegeList'"), R.id.vip_privilege_list, "field 'vipPrivilegeList'");
    return unbinder;
  }

  /**
   * Overridable hook: a subclass binder can return a ViewBinderUnbinder subclass whose
   * clearBindings also clears its own fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends MyVipActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after clearing, so a second unbind on the same object reaches this
      // check and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * Must list exactly the fields that bind sets; a field assigned in bind but missing here keeps
     * its view after unbind.
     */
    protected void clearBindings(T target) {
      target.mHeadIv = null;
      target.mVipLevelIcon = null;
      target.mVipLogTv = null;
      target.mToLoginTv = null;
      target.mNameTv = null;
      target.mValidityTv = null;
      target.mLoginLl = null;
      target.mNoLoginLl = null;
      target.mVipAllTopLl = null;
      target.mVipTopLl = null;
      target.selectVipLv = null;
      target.serviceProtocolTv = null;
      target.vipPrivilegeList = null;
    }
  }
}
