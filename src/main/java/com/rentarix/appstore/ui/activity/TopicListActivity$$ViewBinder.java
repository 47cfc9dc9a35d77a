/*
 * Binds six view fields of a TopicListActivity from a view source by resource id, and returns an
 * unbinder that later sets those fields back to null. bind must run before unbind. The unbinder
 * holds the target until unbind clears it, so unbinding twice throws.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.rentarix.appstore.R;

public class TopicListActivity$$ViewBinder<T extends com.rentarix.appstore.ui.activity.TopicListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    View view;
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // Each field is bound in two steps: findRequiredView looks up the view by id, and castView
    // converts it to the field's type. The quoted field name is used in the library's error
    // message if the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvGames'");
    target.mGvGames = finder.castView(view, R.id.gv_game, "field 'mGvGames'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.list_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'");
    target.nonetworkView = finder.castView(view, R.id.layout_nonetwork, "field 'nonetworkView'");
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.video_detail_header, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.video_detail_header, "field 'imgBg'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can override it and return its own unbinder
   * subclass.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.rentarix.appstore.ui.activity.TopicListActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target field also records whether the views are still bound: it becomes null after the
      // first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Nulls exactly the six fields that bind set, so the activity keeps no view references after
     * unbinding.
     */
    protected void releaseViews(T target) {
      target.mGvGames = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
      target.tvBack = null;
      target.imgBg = null;
    }
  }
}
