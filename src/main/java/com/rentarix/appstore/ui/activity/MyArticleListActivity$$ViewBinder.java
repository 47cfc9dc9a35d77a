/*
 * Finds four views by id in the given source and assigns them to fields of the target activity,
 * including the RecyclerViewFinal held in mGvVideos. It returns an unbinder that nulls the same
 * fields. Any view added to bind also needs a matching line in releaseViews.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.rentarix.appstore.R;

public class MyArticleListActivity$$ViewBinder<T extends MyArticleListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MyArticleListViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView reports the quoted field name when R.id.gv_game is missing from the layout,
    // and castView reports it when the view cannot be cast to RecyclerViewFinal.
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'");
    target.mGvVideos = finder.castView(view, R.id.gv_game, "field 'mGvVideos'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.list_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'");
    target.nonetworkView = finder.castView(view, R.id.layout_nonetwork, "field 'nonetworkView'");
    return unbinder;
  }

  protected MyArticleListViewUnbinder<T> createUnbinder(T target) {
    return new MyArticleListViewUnbinder<T>(target);
  }

  protected static class MyArticleListViewUnbinder<T extends MyArticleListActivity> implements Unbinder {
    private T target;

    protected MyArticleListViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first release, so calling unbind again throws instead of
      // nulling the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.mGvVideos = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }
  }
}
