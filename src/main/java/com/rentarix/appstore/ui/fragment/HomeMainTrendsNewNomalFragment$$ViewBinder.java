/*
 * Looks up the required view with id gv_game, casts it and stores it in the fragment's mGvGames
 * field, then returns an unbinder that later sets that field back to null.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class HomeMainTrendsNewNomalFragment$$ViewBinder<T extends HomeMainTrendsNewNomalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvGames'");
    target.mGvGames = finder.castView(view, R.id.gv_game, "field 'mGvGames'");
    return unbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  protected static class ViewBinderUnbinder<T extends HomeMainTrendsNewNomalFragment>
      implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding clears the field and then drops the target, so a second unbind call throws
      // instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mGvGames = null;
    }
  }
}
