/*
 * Connects VideoResultAdapter.gv_video to its view and later clears it. bind looks up the required
 * R.id.gv_video view from the source, casts it to RecyclerViewFinal and stores it on the target.
 * It then returns an AdapterUnbinder that nulls that field.
 */
package com.rentarix.appstore.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.rentarix.appstore.R;

public class VideoResultAdapter$$ViewBinder<T extends VideoResultAdapter> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookup, so it holds the target even if a subclass changes
    // createUnbinder.
    VideoResultAdapter$$ViewBinder.AdapterUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gv_video, "field 'gv_video'");
    target.gv_video = (RecyclerViewFinal) finder.castView(view, R.id.gv_video, "field 'gv_video'");
    return unbinder;
  }

  protected VideoResultAdapter$$ViewBinder.AdapterUnbinder<T> createUnbinder(T target) {
    return new VideoResultAdapter$$ViewBinder.AdapterUnbinder<T>(target);
  }

  protected static class AdapterUnbinder<T extends VideoResultAdapter> implements Unbinder {
    private T target;

    protected AdapterUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first call drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.gv_video = null;
    }
  }
}
