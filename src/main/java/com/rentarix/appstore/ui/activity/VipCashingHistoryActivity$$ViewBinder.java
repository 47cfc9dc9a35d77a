/*
 * Binds VipCashingHistoryActivity's record list and its empty-state panel. Each is found in the
 * source by resource id and cast to its field's type. The returned unbinder later nulls both
 * fields. Like the other binders, an unbinder clears its own target reference after the first
 * unbind, so a second call throws.
 */
package com.rentarix.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class VipCashingHistoryActivity$$ViewBinder<T extends VipCashingHistoryActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    VipCashingHistoryActivityUnbinder<T> unbinder = createUnbinder(target);
    // The id is spelled consume_recylerview in the layout and must match it exactly, or the
    // required lookup fails.
    target.mConsumeRecyclerView = finder.castView(finder.findRequiredView(source, R.id.consume_recylerview, "field 'mConsumeRecyclerView'"), R.id.consume_recylerview, "field 'mConsumeRecyclerView'");
    // Both views are required, so a missing id stops bind before the activity can use either view.
    target.mNoRecordLl = finder.castView(finder.findRequiredView(source, R.id.no_record, "field 'mNoRecordLl'"), R.id.no_record, "field 'mNoRecordLl'");
    return unbinder;
  }

  protected VipCashingHistoryActivityUnbinder<T> createUnbinder(T target) {
    return new VipCashingHistoryActivityUnbinder<>(target);
  }

  protected static class VipCashingHistoryActivityUnbinder<T extends VipCashingHistoryActivity> implements Unbinder {
    private T target;

    protected VipCashingHistoryActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A null target means this unbinder has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Clears the same two fields that bind assigned.
     */
    protected void unbind(T target) {
      target.mConsumeRecyclerView = null;
      target.mNoRecordLl = null;
    }
  }
}
