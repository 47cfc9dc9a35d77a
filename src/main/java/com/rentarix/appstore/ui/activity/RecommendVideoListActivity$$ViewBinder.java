/*
 * Connects RecommendVideoListActivity to its layout in the same way as the game binder. bind finds
 * four required views, casts each one to its field's type and assigns it, and the returned
 * VideoListUnbinder later nulls those fields. unbind clears its target after the first call, so
 * calling it again throws IllegalStateException.
 */
package com.rentarix.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class RecommendVideoListActivity$$ViewBinder<T extends com.rentarix.appstore.ui.activity.RecommendVideoListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        RecommendVideoListActivity$$ViewBinder.VideoListUnbinder<T> unbinder = createUnbinder(target);
        // The recycler field is looked up under the same gv_game id as the game grid, so
        // aty_videoclassify must define that id along with the other three.
        target.mGvVideos = finder.castView(finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'"), R.id.gv_game, "field 'mGvVideos'");
        target.mPtrLayout = finder.castView(finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
        target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
        target.nonetworkView = finder.castView(finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can override it and supply its own unbinder.
     */
    protected RecommendVideoListActivity$$ViewBinder.VideoListUnbinder<T> createUnbinder(T target) {
        return new RecommendVideoListActivity$$ViewBinder.VideoListUnbinder(target);
    }

    protected static class VideoListUnbinder<T extends com.rentarix.appstore.ui.activity.RecommendVideoListActivity> implements Unbinder {
        private T target;

        protected VideoListUnbinder(T target) {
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

        /**
         * Only these four fields are cleared; the activity's adapters and lists are left as they
         * are.
         */
        protected void unbindViews(T target) {
            target.mGvVideos = null;
            target.mPtrLayout = null;
            target.emptyLayout = null;
            target.nonetworkView = null;
        }
    }
}
