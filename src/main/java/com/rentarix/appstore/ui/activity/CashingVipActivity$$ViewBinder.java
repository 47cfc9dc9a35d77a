/*
 * Binds the three views of a CashingVipActivity layout into its fields and returns an unbinder
 * that clears them again. bind looks up each view by id in source, casting the input field and the
 * button to their field types. The unbinder keeps the target until the first unbind nulls the
 * fields, and any later unbind throws.
 */
package com.rentarix.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class CashingVipActivity$$ViewBinder<T extends CashingVipActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before the lookups so that it already holds the target when bind
        // returns.
        CashingVipUnbinder<T> unbinder = createUnbinder(target);
        target.mETCrashingNum = finder.castView(finder.findRequiredView(source, R.id.et_crashingVIP, "field 'mETCrashingNum'"), R.id.et_crashingVIP, "field 'mETCrashingNum'");
        target.mToCrashing = finder.castView(finder.findRequiredView(source, R.id.btn_tocrashing, "field 'mToCrashing'"), R.id.btn_tocrashing, "field 'mToCrashing'");
        target.status_bar_fix = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
        return unbinder;
    }

    /**
     * A subclass can override this to return an unbinder that also clears its own extra fields.
     */
    protected CashingVipUnbinder<T> createUnbinder(T target) {
        return new CashingVipUnbinder<>(target);
    }

    protected static class CashingVipUnbinder<T extends CashingVipActivity> implements Unbinder {
        private T target;

        protected CashingVipUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(target);
                // Dropping the target after clearing it makes unbind work only once; a repeated
                // call reaches the IllegalStateException branch.
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mETCrashingNum = null;
            target.mToCrashing = null;
            target.status_bar_fix = null;
        }
    }
}
