/*
 * Wires four views of an AdsActivity layout into its fields and clears them later. bind finds each
 * id in the source, casts the view to its field's type and returns an unbinder that holds the
 * target; unbind then nulls the same four fields and can run only once.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class AdsActivity$$ViewBinder<T extends AdsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass can return its own unbinder type before the
    // fields are filled.
    AdsActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when its id is missing from the source, so each of these four views
    // must exist in the layout.
    target.mAdsImg = finder.castView(finder.findRequiredView(source, R.id.ads_img, "field 'mAdsImg'"), R.id.ads_img, "field 'mAdsImg'");
    target.mSkipTv = finder.castView(finder.findRequiredView(source, R.id.skip_tv, "field 'mSkipTv'"), R.id.skip_tv, "field 'mSkipTv'");
    target.mSkipLL = finder.castView(finder.findRequiredView(source, R.id.skip_ll, "field 'mSkipLL'"), R.id.skip_ll, "field 'mSkipLL'");
    target.mBottomImg = finder.castView(finder.findRequiredView(source, R.id.bottom_imgview, "field 'mBottomImg'"), R.id.bottom_imgview, "field 'mBottomImg'");
    return unbinder;
  }

  protected AdsActivityUnbinder<T> createUnbinder(T target) {
    return new AdsActivityUnbinder<>(target);
  }

  protected static class AdsActivityUnbinder<T extends AdsActivity> implements Unbinder {
    private T target;

    protected AdsActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call reaches this check, because the first call dropped the target
      // reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mAdsImg = null;
      target.mSkipTv = null;
      target.mSkipLL = null;
      target.mBottomImg = null;
    }
  }
}
