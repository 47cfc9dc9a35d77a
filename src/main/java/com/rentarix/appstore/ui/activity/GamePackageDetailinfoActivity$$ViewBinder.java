/*
 * Binds four views of the activity to its fields by resource id and returns an unbinder that
 * clears them again. bind looks up each view through the Finder, casts it to the field's type and
 * assigns it. The description string passed with each lookup names the field in the error raised
 * when that view is missing. createUnbinder is the hook that supplies the unbinder, which holds
 * the activity until unbind runs.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.rentarix.appstore.R;

public class GamePackageDetailinfoActivity$$ViewBinder<T extends GamePackageDetailinfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvGames'");
    target.mGvGames = (GridViewFinal) finder.castView(view, R.id.gv_game, "field 'mGvGames'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.list_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'");
    target.nonetworkView = (RelativeLayout) finder.castView(view, R.id.layout_nonetwork, "field 'nonetworkView'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can return its own unbinder that clears extra fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends GamePackageDetailinfoActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears the fields
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Dropping the reference lets the activity be collected and marks this unbinder as used.
      target = null;
    }

    protected void unbindViews(T target) {
      target.mGvGames = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }
  }
}
