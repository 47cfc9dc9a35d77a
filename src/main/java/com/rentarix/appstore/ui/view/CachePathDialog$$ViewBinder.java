/*
 * Connects the view fields of CachePathDialog to views in its content and later clears them. bind
 * looks up eleven view IDs as required views, casts each to the type of its matching field and
 * stores it in the target. It then returns an unbinder that holds the target. unbind nulls those
 * same eleven fields and drops the target, so the unbinder can be used only once. The fields are
 * package-private, which lets this binder in the same package assign them directly.
 */
package com.rentarix.appstore.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class CachePathDialog$$ViewBinder<T extends CachePathDialog> implements ViewBinder<T> {


    /**
     * The unbinder is created before any lookup, but it is returned only if every lookup succeeds.
     * findRequiredView fails with the quoted description when an ID is absent from the source, so
     * a layout missing any of these views makes the whole bind fail. castView converts the found
     * view to the declared type of the field.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
        target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
        view = finder.findRequiredView(source, R.id.ivSdcard, "field 'ivSdcard'");
        target.ivSdcard = finder.castView(view, R.id.ivSdcard, "field 'ivSdcard'");
        view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
        target.tvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
        view = finder.findRequiredView(source, R.id.ivSdcard2, "field 'ivSdcard2'");
        target.ivSdcard2 = finder.castView(view, R.id.ivSdcard2, "field 'ivSdcard2'");
        view = finder.findRequiredView(source, R.id.tvSDpath2State, "field 'tvSDpath2State'");
        target.tvSDpath2State = finder.castView(view, R.id.tvSDpath2State, "field 'tvSDpath2State'");
        view = finder.findRequiredView(source, R.id.tvSD2CacheSize, "field 'tvSD2CacheSize'");
        target.tvSD2CacheSize = finder.castView(view, R.id.tvSD2CacheSize, "field 'tvSD2CacheSize'");
        view = finder.findRequiredView(source, R.id.tvExternalStorageState, "field 'tvExternalStorageState'");
        target.tvExternalStorageState = finder.castView(view, R.id.tvExternalStorageState, "field 'tvExternalStorageState'");
        view = finder.findRequiredView(source, R.id.llSDCache, "field 'llSDCache'");
        target.llSDCache = finder.castView(view, R.id.llSDCache, "field 'llSDCache'");
        view = finder.findRequiredView(source, R.id.llSD2Cache, "field 'llSD2Cache'");
        target.llSD2Cache = finder.castView(view, R.id.llSD2Cache, "field 'llSD2Cache'");
        view = finder.findRequiredView(source, R.id.pbChecking, "field 'pbChecking'");
        target.pbChecking = finder.castView(view, R.id.pbChecking, "field 'pbChecking'");
        return unbinder;
    }

    /**
     * Protected so that a binder for a subclass can return an unbinder that also clears the
     * subclass's own fields.
     */
    protected DialogUnbinder<T> createUnbinder(T target) {
        return new DialogUnbinder<T>(target);
    }

    /**
     * Keeps the bound dialog only until the first unbind, and uses the null reference to tell that
     * unbind has already happened.
     */
    protected static class DialogUnbinder<T extends CachePathDialog> implements Unbinder {
        private T target;

        protected DialogUnbinder(T target) {
            this.target = target;
        }


        /**
         * Fields are cleared before the reference is dropped, so a second call finds the target
         * null and throws instead of touching the dialog again.
         */
        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Must name every field that bind assigns, or a view reference would outlive the unbind.
         */
        protected void clearFields(T clearTarget) {
            clearTarget.tvCancel = null;
            clearTarget.tvConfirm = null;
            clearTarget.ivSdcard = null;
            clearTarget.tvCacheSize = null;
            clearTarget.ivSdcard2 = null;
            clearTarget.tvSDpath2State = null;
            clearTarget.tvSD2CacheSize = null;
            clearTarget.tvExternalStorageState = null;
            clearTarget.llSDCache = null;
            clearTarget.llSD2Cache = null;
            clearTarget.pbChecking = null;
        }
    }
}
