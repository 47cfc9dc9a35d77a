/*
 * Looks up the activity's list view and empty-state layout by id in the given source, casts them
 * and stores them in the target's fields. It then returns an unbinder that sets those same two
 * fields back to null. The unbinder is created before the lookups, and createUnbinder is the hook
 * a subclass can override to supply its own unbinder.
 */
package com.rentarix.appstore.ui.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;
import com.yanzhenjie.recyclerview.swipe.LoadMoreSwipeMenuRecyclerView;

public class VideoHistoryActivity$$ViewBinder<T extends VideoHistoryActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        target.recycleView = (LoadMoreSwipeMenuRecyclerView)
                finder.castView(finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
        target.listEmpty = (LinearLayout)
                finder.castView(finder.findRequiredView(source, R.id.list_empty, "field 'listEmpty'"), R.id.list_empty, "field 'listEmpty'");
        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    protected static class ActivityUnbinder<T extends VideoHistoryActivity> implements Unbinder {
        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A repeated unbind finds target already null and throws, so each unbinder clears the
            // activity's fields only once and never touches it afterwards.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }

        protected void releaseViews(T target) {
            target.recycleView = null;
            target.listEmpty = null;
        }
    }
}
