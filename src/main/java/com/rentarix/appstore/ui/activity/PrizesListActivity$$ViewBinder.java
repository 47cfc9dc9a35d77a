/*
 * Connects PrizesListActivity's grid, pull-to-refresh layout and empty-state layout to views found
 * by id in a source, and returns an Unbinder that nulls the same three fields. Each lookup uses
 * findRequiredView, so a layout lacking any of these ids fails during bind rather than leaving a
 * null field. The unbinder may be used once, and a second unbind throws IllegalStateException.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class PrizesListActivity$$ViewBinder<T extends PrizesListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    PrizesListActivity$$ViewBinder.PrizesListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gv_game, "field 'gvGame'");
    target.gvGame = finder.castView(view, R.id.gv_game, "field 'gvGame'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptr_layout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.list_emptylayout, "field 'dataEmptyLayout'");
    target.dataEmptyLayout = finder.castView(view, R.id.list_emptylayout, "field 'dataEmptyLayout'");
    return unbinder;
  }

  protected PrizesListActivity$$ViewBinder.PrizesListUnbinder<T> createUnbinder(T target) {
    return new PrizesListActivity$$ViewBinder.PrizesListUnbinder<T>(target);
  }

  protected static class PrizesListUnbinder<T extends PrizesListActivity> implements Unbinder {
    private T target;

    protected PrizesListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    /**
     * This must null every field assigned in bind, so that the activity keeps no references to
     * detached views.
     */
    protected void clearFields(T target) {
      target.gvGame = null;
      target.ptrLayout = null;
      target.dataEmptyLayout = null;
    }
  }
}
