/*
 * Binds five views of BoundPhoneActivity's layout into its fields and returns an unbinder that
 * clears them again. bind looks up each id in the source, casts the view to the field's type and
 * assigns it. The returned BoundPhoneUnbinder keeps the target until unbind nulls the same five
 * fields.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class BoundPhoneActivity$$ViewBinder<T extends BoundPhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup, and createUnbinder lets a subclass supply its own
    // unbinder type.
    BoundPhoneUnbinder<T> unbinder = createUnbinder(target);
    // Required lookup: the quoted field name is used only in the error message when the id is
    // missing or the view has another type.
    target.mPhoneNumEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_phonenum, "field 'mPhoneNumEt'"), R.id.et_phonenum, "field 'mPhoneNumEt'");
    target.mAuthCodeEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_authcode, "field 'mAuthCodeEt'"), R.id.et_authcode, "field 'mAuthCodeEt'");
    target.mNewPwdEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_newpwd, "field 'mNewPwdEt'"), R.id.et_newpwd, "field 'mNewPwdEt'");
    target.newConfirmPwdEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_confirm_pwd, "field 'newConfirmPwdEt'"), R.id.et_confirm_pwd, "field 'newConfirmPwdEt'");
    target.getAuthcodeBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_getauthcode, "field 'getAuthcodeBtn'"), R.id.tv_getauthcode, "field 'getAuthcodeBtn'");
    return unbinder;
  }

  protected BoundPhoneUnbinder<T> createUnbinder(T target) {
    return new BoundPhoneUnbinder<T>(target);
  }

  protected static class BoundPhoneUnbinder<T extends BoundPhoneActivity> implements Unbinder {
    private T target;

    protected BoundPhoneUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the target reference is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mPhoneNumEt = null;
      target.mAuthCodeEt = null;
      target.mNewPwdEt = null;
      target.newConfirmPwdEt = null;
      target.getAuthcodeBtn = null;
    }
  }
}
