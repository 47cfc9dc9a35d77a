/*
 * Binds the four view fields of NewsListInfoActivity from a view source and returns an Unbinder
 * that clears them again. bind looks up each id with findRequiredView, casts the view to the
 * field's declared type through castView and stores it on the target. The unbinder made by
 * createUnbinder keeps the target until unbind is called.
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

public class NewsListInfoActivity$$ViewBinder<T extends com.rentarix.appstore.ui.activity.NewsListInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    NewsListInfoActivity$$ViewBinder.NewsListInfoUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // Each lookup passes a field description so the finder can name the field in its error. All
    // four views are required, so a layout that lacks any of these ids fails during bind.
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'");
    target.mGvVideos = (RecyclerViewFinal) finder.castView(view, R.id.gv_game, "field 'mGvVideos'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.list_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'");
    target.nonetworkView = (RelativeLayout) finder.castView(view, R.id.layout_nonetwork, "field 'nonetworkView'");
    return viewBinding;
  }

  protected NewsListInfoActivity$$ViewBinder.NewsListInfoUnbinder<T> createUnbinder(T target) {
    return new NewsListInfoActivity$$ViewBinder.NewsListInfoUnbinder<T>(target);
  }

  protected static class NewsListInfoUnbinder<T extends com.rentarix.appstore.ui.activity.NewsListInfoActivity> implements Unbinder {
    private T target;

    protected NewsListInfoUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call set target to null. releaseViews runs
      // before that nulling, so it still has the activity to clear.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mGvVideos = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }
  }
}
