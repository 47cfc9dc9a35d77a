/*
 * Binds the two views of the consume detail activity and clears them again. bind looks up each
 * required view by id in source, casts it and assigns it to the target's field, then returns an
 * unbinder holding the target. unbind nulls those same fields.
 */
package com.rentarix.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class VrConsumeDetailActivity$$ViewBinder<T extends VrConsumeDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    target.mConsumeRecyclerView = finder.castView(finder.findRequiredView(source, R.id.consume_recylerview, "field 'mConsumeRecyclerView'"), R.id.consume_recylerview, "field 'mConsumeRecyclerView'");
    target.mNoRecordLl = finder.castView(finder.findRequiredView(source, R.id.no_record, "field 'mNoRecordLl'"), R.id.no_record, "field 'mNoRecordLl'");
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends VrConsumeDetailActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindFields(target);

      // Dropping the reference is what marks the bindings as cleared for the check above.
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mConsumeRecyclerView = null;
      target.mNoRecordLl = null;
    }
  }
}
