/*
 * Injects the activity's four views by resource id and returns an Unbinder that later sets them
 * back to null. Each lookup goes through findRequiredView on the given source, so bind needs the
 * layout to be in place already. The Unbinder holds its target only until unbind is first called.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class H5actWebActivity$$ViewBinder<T extends H5actWebActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is protected, so an override can return a subclass whose clearViews resets
    // extra fields.
    H5actWebActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field description is only the label used in the error raised when the id is
    // missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.web_container, "field 'mWebContainer'");
    target.mWebContainer = finder.castView(view, R.id.web_container, "field 'mWebContainer'");
    view = finder.findRequiredView(source, R.id.branch_web, "field 'mBrandWeb'");
    target.mBrandWeb = finder.castView(view, R.id.branch_web, "field 'mBrandWeb'");
    view = finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'");
    target.mLoadinLayout = finder.castView(view, R.id.loading_rl, "field 'mLoadinLayout'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
    return unbinder;
  }

  protected H5actWebActivityUnbinder<T> createUnbinder(T target) {
    return new H5actWebActivityUnbinder<T>(target);
  }

  protected static class H5actWebActivityUnbinder<T extends H5actWebActivity> implements Unbinder {
    private T target;

    protected H5actWebActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mWebContainer = null;
      target.mBrandWeb = null;
      target.mLoadinLayout = null;
      target.tv_back = null;
    }
  }
}
