package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

/**
 * View binder for WebFragment; ButterKnife finds it by its class name.
 *
 * @param <T> the class being bound to.
 */
public class WebFragment$$ViewBinder<T extends WebFragment> implements ViewBinder<T> {
  /**
   * Binds the required views of the target.
   *
   * @param finder the generic finder
   * @param target the target fragment
   * @param source the finder source
   * @return the unbinder that clears these bindings
   */
  @Override public Unbinder bind(Finder finder, T target, Object source)
  {
    WebFragmentUnbinder<T> unbinder = createUnbinder(target);
    // Both views are required in fragment_web. A missing id or a view of the wrong type fails the
    // bind.
    target.mBrandWeb = finder.castView(finder.findRequiredView(source, R.id.branch_web, "field 'mBrandWeb'"), R.id.branch_web, "field 'mBrandWeb'");
    target.mLoadinLayout = finder.castView(finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'"), R.id.loading_rl, "field 'mLoadinLayout'");
    return unbinder;
  }

  /**
   * Creates the unbinder for the target.
   *
   * @param target the target fragment
   * @return a new Unbinder instance
   */
  protected WebFragmentUnbinder<T> createUnbinder(T target) {
    return new WebFragmentUnbinder<>(target);
  }

  /**
   * Clears the views bound to the target.
   */
  protected static class WebFragmentUnbinder<T extends WebFragment> implements Unbinder {
    private T target;

    protected WebFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbind works once; a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Breaks the references from the target to its bound views.
     *
     * @param target the target object
     */
    protected void releaseViews(T target)
    {
      // Nulling mBrandWeb does not destroy the WebView. Only WebFragment.onDestroy calls destroy,
      // and it does so through this same field.
      target.mBrandWeb = null;
      target.mLoadinLayout = null;
    }
  }
}
