/*
 * Looks up the list view and the empty-state layout by id, assigns them to the activity's fields,
 * and returns an Unbinder that sets both back to null. The Unbinder keeps its target only until
 * the first unbind.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.rentarix.appstore.R;

public class HotActActivity$$ViewBinder<T extends HotActActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    HotActActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails on a missing id and castView fails when the view is not the field's
    // type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.consume_recylerview, "field 'mConsumeRecyclerView'");
    target.mConsumeRecyclerView = finder.castView(view, R.id.consume_recylerview, "field 'mConsumeRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_record, "field 'mNoRecordLl'");
    target.mNoRecordLl = finder.castView(view, R.id.no_record, "field 'mNoRecordLl'");
    return unbinder;
  }

  protected HotActActivityUnbinder<T> createUnbinder(T target) {
    return new HotActActivityUnbinder<T>(target);
  }

  protected static class HotActActivityUnbinder<T extends HotActActivity> implements Unbinder {
    private T target;

    protected HotActActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing twice throws, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mConsumeRecyclerView = null;
      target.mNoRecordLl = null;
    }
  }
}
