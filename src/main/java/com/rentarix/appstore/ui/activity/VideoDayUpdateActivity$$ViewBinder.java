/*
 * Wires an activity's layout views into its fields and clears them again. bind looks up each of
 * the seven views by resource id, casts it to the field's declared type and assigns it, then
 * returns an unbinder that holds the activity until unbind nulls the same seven fields. Any field
 * added to bind therefore also needs a matching line in clearViews.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.rentarix.appstore.R;

public class VideoDayUpdateActivity$$ViewBinder<T extends VideoDayUpdateActivity> implements ViewBinder<T> {
  /**
   * The unbinder is created first so it is ready to return; each field-name string is handed to
   * the finder as the description of the view it must find.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.mGvVideos = (RecyclerViewFinal) finder.castView((View) finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'"), R.id.gv_game, "field 'mGvVideos'");
    target.mPtrLayout = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
    target.emptyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
    target.nonetworkView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.mBack = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'mBack'"), R.id.tv_back, "field 'mBack'");
    // No cast is needed here because the field is declared as a plain View.
    target.status_bar_fix = (View) finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    return unbinder;
  }

  /**
   * A separate protected hook, so a subclass can return its own ViewUnbinder subtype.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /** Unbinder that nulls all bound views on unbind. */
  protected static class ViewUnbinder<T extends VideoDayUpdateActivity> implements Unbinder {
    /**
     * Set to null by the first unbind; that null is what marks the bindings as cleared.
     */
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds null here and throws rather than clearing the fields again.
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.mGvVideos = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
      target.tvTitle = null;
      target.mBack = null;
      target.status_bar_fix = null;
    }
  }
}
