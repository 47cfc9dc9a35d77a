/*
 * Connects RecommendGameListActivity to its layout. bind looks up four required views by id, casts
 * each one to its field's type and assigns it to the target, then returns an unbinder that holds
 * the target. Calling unbind on that object nulls the same four fields and drops the target, so it
 * works only once; a second call throws IllegalStateException.
 */
package com.rentarix.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class RecommendGameListActivity$$ViewBinder<T extends com.rentarix.appstore.ui.activity.RecommendGameListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        com.rentarix.appstore.ui.activity.RecommendGameListActivity$$ViewBinder.GameListUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when the id is absent from source, so the layout must contain
        // gv_game, ptr_layout, list_empty and layout_nonetwork. The quoted string names the field
        // in that failure.
        target.mGvGames = finder.castView(finder.findRequiredView(source, R.id.gv_game, "field 'mGvGames'"), R.id.gv_game, "field 'mGvGames'");
        target.mPtrLayout = finder.castView(finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
        target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
        target.nonetworkView = finder.castView(finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can override it and return a GameListUnbinder subclass that
     * clears more fields.
     */
    protected com.rentarix.appstore.ui.activity.RecommendGameListActivity$$ViewBinder.GameListUnbinder<T> createUnbinder(T target) {
        return new com.rentarix.appstore.ui.activity.RecommendGameListActivity$$ViewBinder.GameListUnbinder(target);
    }

    protected static class GameListUnbinder<T extends com.rentarix.appstore.ui.activity.RecommendGameListActivity> implements Unbinder {
        private T target;

        protected GameListUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        protected void unbindViews(T target) {
            target.mGvGames = null;
            target.mPtrLayout = null;
            target.emptyLayout = null;
            target.nonetworkView = null;
        }
    }
}
