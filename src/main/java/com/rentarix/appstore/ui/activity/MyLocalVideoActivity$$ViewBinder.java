/*
 * Looks up the six views of the local video screen by id, stores each in the matching field of the
 * activity, and returns an unbinder that nulls them again. bind first gets the unbinder from
 * createUnbinder, so a subclass can substitute its own. It then calls findRequiredView, which
 * fails with the quoted field description if an id is absent, and castView, once for each field in
 * turn. The unbinder works once: unbind clears the fields and drops its target, and a second call
 * throws IllegalStateException.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.rentarix.appstore.R;

public class MyLocalVideoActivity$$ViewBinder<T extends com.rentarix.appstore.ui.activity.MyLocalVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.listViewFinal, "field 'listViewFinal'");
    target.listViewFinal = finder.castView(view, R.id.listViewFinal, "field 'listViewFinal'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptr_layout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty_layout, "field 'listEmpty'");
    target.listEmpty = finder.castView(view, R.id.list_empty_layout, "field 'listEmpty'");
    view = finder.findRequiredView(source, R.id.monery_progress, "field 'memoryProBar'");
    target.memoryProBar = finder.castView(view, R.id.monery_progress, "field 'memoryProBar'");
    view = finder.findRequiredView(source, R.id.tv_monery, "field 'memoryText'");
    target.memoryText = finder.castView(view, R.id.tv_monery, "field 'memoryText'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'list_empty'");
    target.list_empty = finder.castView(view, R.id.list_empty, "field 'list_empty'");
    return unbinder;
  }

  /**
   * Subclass hook; the unbinder returned here must clear the same fields that bind sets.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends com.rentarix.appstore.ui.activity.MyLocalVideoActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeat call fails loudly instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.listViewFinal = null;
      target.ptrLayout = null;
      target.listEmpty = null;
      target.memoryProBar = null;
      target.memoryText = null;
      target.list_empty = null;
    }
  }
}
