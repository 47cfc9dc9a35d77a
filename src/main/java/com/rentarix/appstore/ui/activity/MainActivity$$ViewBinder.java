/*
 * Binds the eight tab, prize and exit-tip views of a MainActivity into its fields, and hands back
 * an unbinder that can later null those same fields. bind() looks up each view by id in the given
 * source, checks its type and writes it straight into the target's package-private fields.
 * unbind() may be called only once; a second call throws.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

/**
 * T is bounded to MainActivity so that bind and clearBindings can read and write the activity's
 * package-private view fields directly, with no reflection.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    /**
     * Each field is filled by two Butter Knife steps: findRequiredView fails if no view with that
     * id exists in source, and castView fails if the view is not of the field's type. The quoted
     * "field '...'" text only names the field in those error messages.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup and holds the target until unbind() is called.
        MainActivity$$ViewBinder.ActivityUnbinder<T> unbinder = this.createUnbinder(target);
        target.mHomeRbtn = finder.<RadioButton>castView(finder.<View>findRequiredView(source, R.id.home_rbtn, "field 'mHomeRbtn'"), R.id.home_rbtn, "field 'mHomeRbtn'");
        target.mGameRbtn = finder.<RadioButton>castView(finder.<View>findRequiredView(source, R.id.game_rbtn, "field 'mGameRbtn'"), R.id.game_rbtn, "field 'mGameRbtn'");
        target.mLocalRbtn = finder.<RadioButton>castView(finder.<View>findRequiredView(source, R.id.local_rbtn, "field 'mLocalRbtn'"), R.id.local_rbtn, "field 'mLocalRbtn'");
        target.mVideoRbtn = finder.<RadioButton>castView(finder.<View>findRequiredView(source, R.id.video_rbtn, "field 'mVideoRbtn'"), R.id.video_rbtn, "field 'mVideoRbtn'");
        target.mPersonRbtn = finder.<RadioButton>castView(finder.<View>findRequiredView(source, R.id.person_rbtn, "field 'mPersonRbtn'"), R.id.person_rbtn, "field 'mPersonRbtn'");
        target.mVipSelectRbtn = finder.<RadioButton>castView(finder.<View>findRequiredView(source, R.id.vip_select, "field 'mVipSelectRbtn'"), R.id.vip_select, "field 'mVipSelectRbtn'");
        target.mTvDoubleClickTip = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.titlebar_text_exittip, "field 'mTvDoubleClickTip'"), R.id.titlebar_text_exittip, "field 'mTvDoubleClickTip'");
        target.mPrizesBtn = finder.<ImageView>castView(finder.<View>findRequiredView(source, R.id.iv_prizes, "field 'mPrizesBtn'"), R.id.iv_prizes, "field 'mPrizesBtn'");
        return unbinder;
    }

    protected MainActivity$$ViewBinder.ActivityUnbinder<T> createUnbinder(T target) {
        return new MainActivity$$ViewBinder.ActivityUnbinder<>(target);
    }

    protected static class ActivityUnbinder<T extends MainActivity> implements Unbinder {
        /**
         * Set to null by unbind(), and that null is what marks the bindings as already cleared.
         */
        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second call finds target already null and throws IllegalStateException rather than
         * clearing the fields twice. The fields are cleared before the reference is dropped,
         * because clearBindings needs the target.
         */
        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearBindings(target);
                this.target = null;
            }
        }

        /**
         * Nulls exactly the eight fields that bind() assigned. Protected, so a subclass unbinder
         * can clear extra fields as well.
         */
        protected void clearBindings(T target) {
            target.mHomeRbtn = null;
            target.mGameRbtn = null;
            target.mLocalRbtn = null;
            target.mVideoRbtn = null;
            target.mPersonRbtn = null;
            target.mVipSelectRbtn = null;
            target.mTvDoubleClickTip = null;
            target.mPrizesBtn = null;
        }
    }
}
