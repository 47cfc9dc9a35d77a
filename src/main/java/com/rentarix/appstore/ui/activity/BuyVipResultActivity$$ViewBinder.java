/*
 * Binds the success and failure layouts of a BuyVipResultActivity and releases them later. bind
 * looks up both ids as required views, casts them to LinearLayout and stores them on the target.
 * It then returns an unbinder that nulls the same two fields; a second unbind throws because the
 * unbinder's activity reference is already cleared.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class BuyVipResultActivity$$ViewBinder<T extends BuyVipResultActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ResultActivityUnbinder<T> unbinder = createUnbinder(target);
        target.mSuccessLayout = (LinearLayout)finder.castView((View) finder.findRequiredView(source, R.id.pay_success_layout,
                "field 'mSuccessLayout'"), R.id.pay_success_layout, "field 'mSuccessLayout'");
        target.mFailureLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pay_fail_layout,
                "field 'mFailureLayout'"), R.id.pay_fail_layout, "field 'mFailureLayout'");
        return unbinder;
    }

    protected ResultActivityUnbinder<T> createUnbinder(T target) {
        return new ResultActivityUnbinder<>(target);
    }

    /**
     * Holds the activity only until unbind; subclasses can widen clearViews for extra fields.
     */
    protected static class ResultActivityUnbinder<T extends BuyVipResultActivity> implements Unbinder {
        private T activity;

        protected ResultActivityUnbinder(T activity) {
            this.activity = activity;
        }

        @Override
        public final void unbind() {
            if (activity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearViews(activity);

            activity = null;
        }
        /**
         * Must null exactly the fields that bind sets, so a new bound field needs a line here too.
         */
        protected void clearViews(T activity) {
            activity.mSuccessLayout = null;
            activity.mFailureLayout = null;
        }
    }
}
