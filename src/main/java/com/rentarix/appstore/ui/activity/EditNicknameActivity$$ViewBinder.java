/*
 * Sets the etModify field of an EditNicknameActivity from the source by its required id and
 * returns an unbinder that clears it again. unbind works once; a second call throws.
 */
package com.rentarix.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class EditNicknameActivity$$ViewBinder<T extends EditNicknameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    EditNicknameActivityUnbinder<T> unbinder = createUnbinder(target);
    target.etModify = finder.castView(finder.findRequiredView(source, R.id.etModify, "field 'etModify'"), R.id.etModify, "field 'etModify'");
    return unbinder;
  }

  protected EditNicknameActivityUnbinder<T> createUnbinder(T target) {
    return new EditNicknameActivityUnbinder<T>(target);
  }

  protected static class EditNicknameActivityUnbinder<T extends EditNicknameActivity> implements Unbinder {
    private T target;

    protected EditNicknameActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the release, so a repeated unbind reaches this check instead of
      // touching the activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clears the one field that bind set.
     */
    protected void releaseViews(T target) {
      target.etModify = null;
    }
  }
}
