/*
 * Binds the report text field of OtherReportActivity from a view source and returns an Unbinder
 * that clears it. The et_report view is required and cast to EditText, so a layout without it
 * fails at bind time. unbind works once and throws on a second call, because it nulls its stored
 * target.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class OtherReportActivity$$ViewBinder<T extends com.rentarix.appstore.ui.activity.OtherReportActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    OtherReportActivity$$ViewBinder.OtherReportUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_report, "field 'etOtherReport'");
    target.etOtherReport = (EditText) finder.castView(view, R.id.et_report, "field 'etOtherReport'");
    return viewBinding;
  }

  protected OtherReportActivity$$ViewBinder.OtherReportUnbinder<T> createUnbinder(T target) {
    return new OtherReportActivity$$ViewBinder.OtherReportUnbinder<T>(target);
  }

  protected static class OtherReportUnbinder<T extends com.rentarix.appstore.ui.activity.OtherReportActivity> implements Unbinder {
    private T target;

    protected OtherReportUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clears the single bound field so the activity no longer holds the EditText after unbinding.
     */
    protected void releaseViews(T target) {
      target.etOtherReport = null;
    }
  }
}
