/*
 * Binds six view fields of a MyWalletActivity to views found by resource id, and returns an
 * unbinder that sets those same fields back to null. bind looks up each view as required, casts it
 * to the field's declared type and stores it on the target. The unbinder holds the target until
 * unbind is called, and it can be called only once.
 */
package com.rentarix.appstore.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        View view;
        // The unbinder is created before any lookup so it holds the target. createUnbinder is
        // protected, so a subclass can return an unbinder that clears more fields.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        // The quoted field name only describes the binding in the failure raised when no view in
        // source has this id.
        view = (View) finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadingLayout'");
        target.mLoadingLayout = (LinearLayout) finder.castView(view, R.id.loading_rl, "field 'mLoadingLayout'");
        view = (View) finder.findRequiredView(source, R.id.vr_coin_recycler, "field 'mVrCoinRecyclerView'");
        target.mVrCoinRecyclerView = (RecyclerView) finder.castView(view, R.id.vr_coin_recycler, "field 'mVrCoinRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.vr_coin_amount_tv, "field 'mVrCoinAmountTv'");
        target.mVrCoinAmountTv = (TextView) finder.castView(view, R.id.vr_coin_amount_tv, "field 'mVrCoinAmountTv'");
        view = (View) finder.findRequiredView(source, R.id.vr_coin_amount_ll, "field 'mVrCoinAmountLl'");
        target.mVrCoinAmountLl = (LinearLayout) finder.castView(view, R.id.vr_coin_amount_ll, "field 'mVrCoinAmountLl'");
        view = (View) finder.findRequiredView(source, R.id.no_login_tv, "field 'mNoLoginTv'");
        target.mNoLoginTv = (LinearLayout) finder.castView(view, R.id.no_login_tv, "field 'mNoLoginTv'");
        view = (View) finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'");
        target.tv_vip = (TextView) finder.castView(view, R.id.tv_vip, "field 'tv_vip'");
        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    protected static class ActivityUnbinder<T extends MyWalletActivity> implements Unbinder {
        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first call target is null, so a second unbind throws instead of clearing
            // again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(this.target);
            this.target = null;
        }

        /**
         * Clears exactly the six fields that bind sets, so the two must change together.
         */
        protected void clearViews(T target) {
            target.mLoadingLayout = null;
            target.mVrCoinRecyclerView = null;
            target.mVrCoinAmountTv = null;
            target.mVrCoinAmountLl = null;
            target.mNoLoginTv = null;
            target.tv_vip = null;
        }
    }
}
