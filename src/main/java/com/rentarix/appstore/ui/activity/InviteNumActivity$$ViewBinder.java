/*
 * Binds InviteNumActivity's annotated fields to views from its layout and clears them again. bind
 * looks up each required id on source, casts where the field type needs it, and stores the view on
 * the target. The returned unbinder keeps the target and nulls the same five fields when unbind is
 * called.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class InviteNumActivity$$ViewBinder<T extends InviteNumActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InviteNumUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout missing
    // any of these ids breaks binding.
    view = finder.findRequiredView(source, R.id.et_crashingVIP, "field 'mETCrashingNum'");
    target.mETCrashingNum = (EditText) finder.castView(view, R.id.et_crashingVIP, "field 'mETCrashingNum'");
    view = finder.findRequiredView(source, R.id.btn_tocrashing, "field 'mToCrashing'");
    target.mToCrashing = (Button) finder.castView(view, R.id.btn_tocrashing, "field 'mToCrashing'");
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    // status_bar_fix and tv_invite are declared as plain View, so no cast is applied.
    target.status_bar_fix = view;
    view = finder.findRequiredView(source, R.id.tv_invite, "field 'tv_invite'");
    target.tv_invite = view;
    view = finder.findRequiredView(source, R.id.btn_jup, "field 'btn_jup'");
    target.btn_jup = (Button) finder.castView(view, R.id.btn_jup, "field 'btn_jup'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply an unbinder that clears extra fields.
   */
  protected InviteNumUnbinder<T> createUnbinder(T target) {
    return new InviteNumUnbinder<T>(target);
  }

  protected static class InviteNumUnbinder<T extends InviteNumActivity> implements Unbinder {
    private T target;

    protected InviteNumUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after clearing makes a second unbind throw, so bindings are released only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mETCrashingNum = null;
      target.mToCrashing = null;
      target.status_bar_fix = null;
      target.tv_invite = null;
      target.btn_jup = null;
    }
  }
}
