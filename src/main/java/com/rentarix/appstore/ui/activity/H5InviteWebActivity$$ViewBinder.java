/*
 * Binds the views of H5InviteWebActivity by resource id into its fields and returns an unbinder
 * that sets them back to null. bind finds each required view in source, casts it to the field's
 * type and assigns it. The returned ViewUnbinder holds the target until unbind clears every field
 * and drops the reference, so unbind can run only once.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class H5InviteWebActivity$$ViewBinder<T extends H5InviteWebActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the field if the id is missing from
   * source, and castView fails if the view has another type. A layout change to any of these eight
   * ids therefore breaks binding before the activity can use the fields.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    H5InviteWebActivity$$ViewBinder.ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.web_container, "field 'mWebContainer'");
    target.mWebContainer = (LinearLayout) finder.castView(view, R.id.web_container, "field 'mWebContainer'");
    view = finder.findRequiredView(source, R.id.branch_web, "field 'mBrandWeb'");
    target.mBrandWeb = (WebView) finder.castView(view, R.id.branch_web, "field 'mBrandWeb'");
    view = finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'");
    target.mLoadinLayout = (LinearLayout) finder.castView(view, R.id.loading_rl, "field 'mLoadinLayout'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = (TextView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoFullView'");
    target.videoFullView = (FrameLayout) finder.castView(view, R.id.video_view, "field 'videoFullView'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = (LinearLayout) finder.castView(view, R.id.titlebar, "field 'titlebar'");
    return viewBinding;
  }

  /**
   * Protected so a subclass binder can return its own ViewUnbinder that clears further fields.
   */
  protected H5InviteWebActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new H5InviteWebActivity$$ViewBinder.ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends H5InviteWebActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here, because the first call already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mWebContainer = null;
      target.mBrandWeb = null;
      target.mLoadinLayout = null;
      target.tvBack = null;
      target.tvTitle = null;
      target.tvRight = null;
      target.videoFullView = null;
      target.titlebar = null;
    }
  }
}
