/*
 * Binds VipAgreementActivity's single view, the web container, by finding it in the source by id
 * and casting it. It returns an unbinder that nulls that field again. The unbinder drops its
 * target after the first unbind, so a second call throws.
 */
package com.rentarix.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class VipAgreementActivity$$ViewBinder<T extends VipAgreementActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    VipAgreementActivityUnbinder<T> unbinder = createUnbinder(target);
    // The lookup fails if the layout has no vip_web_container; the quoted name identifies the
    // field in that error.
    target.mWebContainer = finder.castView(finder.findRequiredView(source, R.id.vip_web_container, "field 'mWebContainer'"), R.id.vip_web_container, "field 'mWebContainer'");
    return unbinder;
  }

  protected VipAgreementActivityUnbinder<T> createUnbinder(T target) {
    return new VipAgreementActivityUnbinder<>(target);
  }

  protected static class VipAgreementActivityUnbinder<T extends VipAgreementActivity> implements Unbinder {
    private T target;

    protected VipAgreementActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Releasing the container lets the activity's view hierarchy be freed after the bindings are
      // cleared.
      target.mWebContainer = null;
    }
  }
}
