/*
 * Binds ConfirmDialog's title field and two button fields to views found by id through Butter
 * Knife's Finder, and returns an unbinder that later nulls those same fields. Each lookup is
 * required, and the field name is passed along for the error message.
 */
package com.rentarix.appstore.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class ConfirmDialog$$ViewBinder<T extends ConfirmDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ConfirmDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btLeft, "field 'btLeft'");
    target.btLeft = (TextView) finder.castView(view, R.id.btLeft, "field 'btLeft'");
    view = finder.findRequiredView(source, R.id.btRight, "field 'btRight'");
    target.btRight = (TextView) finder.castView(view, R.id.btRight, "field 'btRight'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that clears further fields.
   */
  protected ConfirmDialogUnbinder<T> createUnbinder(T target) {
    return new ConfirmDialogUnbinder<T>(target);
  }

  protected static class ConfirmDialogUnbinder<T extends ConfirmDialog> implements Unbinder {
    private T target;

    protected ConfirmDialogUnbinder(T target) {
      this.target = target;
    }

    /**
     * Unbinding works once: the target is dropped after its views are nulled, so a second call
     * throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.tvTitle = null;
      target.btLeft = null;
      target.btRight = null;
    }
  }
}
