/*
 * Connects the fragment's eight view fields to views found in an inflated layout, and returns an
 * unbinder that clears them again. bind looks up each required view by id, casts it to the field's
 * type and assigns it. The returned FragmentUnbinder keeps the target until unbind, which nulls
 * the same fields and then drops its reference, so it can run only once.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyDownloadFragment$$ViewBinder<T extends MyDownloadFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made before any lookup but returned only after every field is set. If a
        // required view is missing, findRequiredView throws and the fields assigned so far stay in
        // place.
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
        target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
        view = finder.findRequiredView(source, R.id.ivEmpty, "field 'ivEmpty'");
        target.ivEmpty = finder.castView(view, R.id.ivEmpty, "field 'ivEmpty'");
        view = finder.findRequiredView(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'");
        target.tvEmptyTitle = finder.castView(view, R.id.tvEmptyTitle, "field 'tvEmptyTitle'");
        view = finder.findRequiredView(source, R.id.tvEmptyDes, "field 'tvEmptyDes'");
        target.tvEmptyDes = finder.castView(view, R.id.tvEmptyDes, "field 'tvEmptyDes'");
        view = finder.findRequiredView(source, R.id.list_empty, "field 'listEmpty'");
        target.listEmpty = finder.castView(view, R.id.list_empty, "field 'listEmpty'");
        view = finder.findRequiredView(source, R.id.monery_progress, "field 'memoryProBar'");
        target.memoryProBar = finder.castView(view, R.id.monery_progress, "field 'memoryProBar'");
        view = finder.findRequiredView(source, R.id.tv_monery, "field 'memoryText'");
        target.memoryText = finder.castView(view, R.id.tv_monery, "field 'memoryText'");
        view = finder.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout'");
        target.deleteLayout = finder.castView(view, R.id.delete_layout, "field 'deleteLayout'");
        return unbinder;
    }

    /**
     * Protected factory, so a subclass binder can supply an unbinder that clears extra fields by
     * overriding unbindViews.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends MyDownloadFragment> implements Unbinder {
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails here because the first one set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        /**
         * Clears exactly the fields assigned in bind, so a field added there must be nulled here
         * too.
         */
        protected void unbindViews(T target) {
            target.recycleView = null;
            target.ivEmpty = null;
            target.tvEmptyTitle = null;
            target.tvEmptyDes = null;
            target.listEmpty = null;
            target.memoryProBar = null;
            target.memoryText = null;
            target.deleteLayout = null;
        }
    }
}
