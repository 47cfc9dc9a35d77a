/*
 * Binds the message icon and the status bar spacer into the fragment and returns a single-use
 * unbinder that nulls both. Each lookup throws when its view is missing from the layout.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class HomeNewsTopTrendsFragment$$ViewBinder<T extends HomeNewsTopTrendsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    HomeNewsTopTrendsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.message_iv, "field 'messageIv'");
    target.messageIv = finder.castView(view, R.id.message_iv, "field 'messageIv'");
    // The spacer field is a plain View, so no cast is applied.
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.status_bar_fix = view;
    return unbinder;
  }

  protected HomeNewsTopTrendsUnbinder<T> createUnbinder(T target) {
    return new HomeNewsTopTrendsUnbinder<>(target);
  }

  protected static class HomeNewsTopTrendsUnbinder<T extends HomeNewsTopTrendsFragment> implements Unbinder {
    private T target;

    protected HomeNewsTopTrendsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes any later unbind throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * Protected, so a subclass unbinder can clear further fields.
     */
    protected void clearBindings(T target) {
      target.messageIv = null;
      target.status_bar_fix = null;
    }
  }
}
