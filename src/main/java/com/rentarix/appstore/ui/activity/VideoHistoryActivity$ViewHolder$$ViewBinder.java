/*
 * Fills the seven view fields of one history row holder from its item view, each through a
 * required lookup and a cast, and returns an unbinder that later sets all seven back to null. bind
 * and releaseViews cover the same fields, so a field added to one must be added to the other, or
 * it will either stay unset or keep its view after unbinding. The holder's own constructor calls
 * ButterKnife.bind on itself and its item view.
 */
package com.rentarix.appstore.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class VideoHistoryActivity$ViewHolder$$ViewBinder<T extends VideoHistoryActivity.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        HolderUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when the id is missing from the row layout, and the quoted string
        // names the field in that error; castView then fails if the found view is not the declared
        // type.
        target.videoIcon = (ImageView)
                finder.castView(finder.findRequiredView(source, R.id.iv_icon, "field 'videoIcon'"), R.id.iv_icon, "field 'videoIcon'");
        target.videoTitle = (TextView)
                finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'videoTitle'"), R.id.tv_title, "field 'videoTitle'");
        target.varietyTitle = (TextView)
                finder.castView(finder.findRequiredView(source, R.id.tv_title_variety, "field 'varietyTitle'"), R.id.tv_title_variety, "field 'varietyTitle'");
        target.playedTime = (TextView)
                finder.castView(finder.findRequiredView(source, R.id.tv_playtime, "field 'playedTime'"), R.id.tv_playtime, "field 'playedTime'");
        target.tag_imax = (TextView)
                finder.castView(finder.findRequiredView(source, R.id.tv_tag_imax, "field 'tag_imax'"), R.id.tv_tag_imax, "field 'tag_imax'");
        target.tag_vr = (TextView)
                finder.castView(finder.findRequiredView(source, R.id.tv_tag_vr, "field 'tag_vr'"), R.id.tv_tag_vr, "field 'tag_vr'");
        target.tag_3d = (TextView)
                finder.castView(finder.findRequiredView(source, R.id.tv_tag_3d, "field 'tag_3d'"), R.id.tv_tag_3d, "field 'tag_3d'");
        return unbinder;
    }

    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<>(target);
    }

    protected static class HolderUnbinder<T extends VideoHistoryActivity.ViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against a repeated unbind: once target is nulled below, a second call throws
            // instead of clearing the holder's fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }

        /**
         * Clears exactly the fields that bind assigned, so the holder no longer keeps references
         * to its views.
         */
        protected void releaseViews(T target) {
            target.videoIcon = null;
            target.videoTitle = null;
            target.varietyTitle = null;
            target.playedTime = null;
            target.tag_imax = null;
            target.tag_vr = null;
            target.tag_3d = null;
        }
    }
}
