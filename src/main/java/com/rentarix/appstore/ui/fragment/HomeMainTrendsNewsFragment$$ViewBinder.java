/*
 * Binds the view with id gv_game, found through the Finder in the given source, into the
 * fragment's mGvGames field. It returns an unbinder that keeps the fragment until unbind nulls
 * that field. A second unbind finds target null and throws IllegalStateException.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class HomeMainTrendsNewsFragment$$ViewBinder<T extends HomeMainTrendsNewsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    FragmentUnbinder<T> fragmentUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvGames'");
    target.mGvGames = finder.castView(view, R.id.gv_game, "field 'mGvGames'");
    return fragmentUnbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that releases more fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends HomeMainTrendsNewsFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseTarget(target);
      target = null;
    }

    protected void releaseTarget(T target) {
      target.mGvGames = null;
    }
  }
}
