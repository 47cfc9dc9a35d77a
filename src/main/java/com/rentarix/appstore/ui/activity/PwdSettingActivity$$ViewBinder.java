/*
 * Binds the four password-form views of the password-setting screen to the activity's fields, and
 * clears them again later. bind looks up each required view by id in the source, casts it to the
 * field's type and assigns it. It then returns an unbinder that holds the target. The unbinder is
 * single-use: unbind nulls the fields and drops the target, so a second call throws.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class PwdSettingActivity$$ViewBinder<T extends PwdSettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only keeps the target reference, so creating it before the lookups has no
    // effect on them. If a required view id is missing, findRequiredView throws and no unbinder is
    // returned.
    PwdSettingUnbinder<T> unbinder = createUnbinder(target);
    target.etPwdOld = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etPwdOld, "field 'etPwdOld'"), R.id.etPwdOld, "field 'etPwdOld'");
    target.etPwd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'"), R.id.et_pwd, "field 'etPwd'");
    target.etPwd2 = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_pwd2, "field 'etPwd2'"), R.id.et_pwd2, "field 'etPwd2'");
    target.vgPwdSetting = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.vgPwdSetting, "field 'vgPwdSetting'"), R.id.vgPwdSetting, "field 'vgPwdSetting'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return an unbinder whose releaseViews also clears its
   * own extra fields.
   */
  protected PwdSettingUnbinder<T> createUnbinder(T target) {
    return new PwdSettingUnbinder<T>(target);
  }

  protected static class PwdSettingUnbinder<T extends PwdSettingActivity> implements Unbinder {
    private T target;

    protected PwdSettingUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Nulling the target is what turns any later unbind call into an IllegalStateException
      // instead of a silent second clear.
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.etPwdOld = null;
      target.etPwd = null;
      target.etPwd2 = null;
      target.vgPwdSetting = null;
    }
  }
}
