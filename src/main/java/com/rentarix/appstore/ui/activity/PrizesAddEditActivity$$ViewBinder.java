/*
 * Connects the four view fields of PrizesAddEditActivity to views found by id in a source, and
 * returns an Unbinder that later nulls those same fields. bind must run after the layout holding
 * these ids has been set. The unbinder keeps the target until unbind, which may run only once.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class PrizesAddEditActivity$$ViewBinder<T extends PrizesAddEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    PrizesAddEditActivity$$ViewBinder.PrizesAddEditUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing, and the quoted field description is the text
    // used in that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.praze_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.praze_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.praze_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.praze_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.praze_add, "field 'etAdd'");
    target.etAdd = finder.castView(view, R.id.praze_add, "field 'etAdd'");
    view = finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'");
    target.mLoadinLayout = finder.castView(view, R.id.loading_rl, "field 'mLoadinLayout'");
    return unbinder;
  }

  protected PrizesAddEditActivity$$ViewBinder.PrizesAddEditUnbinder<T> createUnbinder(
      T target) {
    return new PrizesAddEditActivity$$ViewBinder.PrizesAddEditUnbinder<T>(target);
  }

  protected static class PrizesAddEditUnbinder<T extends PrizesAddEditActivity> implements Unbinder {
    private T target;

    protected PrizesAddEditUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each bind must be followed by
      // exactly one unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.etName = null;
      target.etPhone = null;
      target.etAdd = null;
      target.mLoadinLayout = null;
    }
  }
}
