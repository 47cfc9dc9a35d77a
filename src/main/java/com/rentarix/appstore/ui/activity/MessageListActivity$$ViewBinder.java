/*
 * Looks up four views by id in the given source and stores each one in a field of the target
 * activity, then returns an unbinder that later sets those same fields back to null. The
 * assignments in bind and the nulling in releaseViews must name the same fields, so a new bound
 * view needs an entry in both places.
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

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MessageListViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the layout has no such id, and
    // castView fails the same way when the view is not the field's type. A mismatched layout
    // therefore shows up when bind runs, not when the field is first used.
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvGames'");
    target.mGvGames = finder.castView(view, R.id.gv_game, "field 'mGvGames'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.list_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'");
    target.nonetworkView = finder.castView(view, R.id.layout_nonetwork, "field 'nonetworkView'");
    return unbinder;
  }

  protected MessageListViewUnbinder<T> createUnbinder(T target) {
    return new MessageListViewUnbinder<T>(target);
  }

  protected static class MessageListViewUnbinder<T extends MessageListActivity> implements Unbinder {
    private T target;

    protected MessageListViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, target is null, so a second call throws and each unbinder can be
      // released only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.mGvGames = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }
  }
}
