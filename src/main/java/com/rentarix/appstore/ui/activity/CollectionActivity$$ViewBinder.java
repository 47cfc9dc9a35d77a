/*
 * Binds the list view, the refresh layout and the empty-state layout of a CollectionActivity into
 * its fields, and returns an unbinder that nulls them again. Each view is found by id in source
 * and cast to its field type. The unbinder keeps the target only until its first unbind, and any
 * later unbind throws IllegalStateException.
 */
package com.rentarix.appstore.ui.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.view.FreshLayout;
import com.rentarix.appstore.ui.view.LeftSlipListView;

public class CollectionActivity$$ViewBinder<T extends CollectionActivity> implements ViewBinder<T> {
    /**
     * The binder keeps no state, so one instance can bind any number of targets.
     */
    public CollectionActivity$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        CollectionActivity$$ViewBinder.CollectionUnbinder<T> unbinder = this.createUnbinder(target);
        target.mCollectListView = (LeftSlipListView)finder.castView(finder.findRequiredView(source, R.id.lslistview, "field 'mCollectListView'"), R.id.lslistview, "field 'mCollectListView'");
        target.mFreshLayout = (FreshLayout)finder.castView(finder.findRequiredView(source, R.id.freshlayout, "field 'mFreshLayout'"), R.id.freshlayout, "field 'mFreshLayout'");
        target.mNoRecordLl = (LinearLayout)finder.castView(finder.findRequiredView(source, R.id.no_record, "field 'mNoRecordLl'"), R.id.no_record, "field 'mNoRecordLl'");
        return unbinder;
    }

    /**
     * A subclass can override this to return an unbinder that clears more fields.
     */
    protected CollectionActivity$$ViewBinder.CollectionUnbinder<T> createUnbinder(T target) {
        return new CollectionActivity$$ViewBinder.CollectionUnbinder<>(target);
    }

    protected static class CollectionUnbinder<T extends CollectionActivity> implements Unbinder {
        private T target;

        protected CollectionUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(target);
                // Clearing the reference after nulling the fields makes unbind work only once.
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mCollectListView = null;
            target.mFreshLayout = null;
            target.mNoRecordLl = null;
        }
    }
}
