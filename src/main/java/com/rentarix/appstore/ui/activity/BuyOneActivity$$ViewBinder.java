/*
 * Binds the views of a BuyOneActivity layout to its public fields and later releases them. bind
 * looks up each id as a required view in the source, casts it to the field's widget type and
 * assigns it to the target, then returns an unbinder made at the start. That unbinder's unbind
 * nulls the same fields exactly once. Because every lookup is required, each layout that
 * setRootView can choose must contain all of these ids, including package_layout and btn_package,
 * or binding fails.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class BuyOneActivity$$ViewBinder<T extends BuyOneActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder only holds the target here; it does nothing until unbind is called.
        ActivityUnbinder<T> unbinder = createUnbinder(target);

        target.tv_mym = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mym, "field 'tv_mym'"), R.id.tv_mym, "field 'tv_mym'");
        target.tv_need = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_need, "field 'tv_need'"), R.id.tv_need, "field 'tv_need'");

        // The field name and its id differ: tv_viptip is looked up under tv_isvip_tip, and the
        // message string names the field, not the id.
        target.tv_viptip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_isvip_tip, "field 'tv_viptip'"), R.id.tv_isvip_tip, "field 'tv_viptip'");

        target.btn_getm = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_getm, "field 'btn_getm'"), R.id.btn_getm, "field 'btn_getm'");
        target.btn_pay = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay'"), R.id.btn_pay, "field 'btn_pay'");
        target.btn_vip = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_vip, "field 'btn_vip'"), R.id.btn_vip, "field 'btn_vip'");
        // btn_back comes from id back and rl_back from id rl_cancel; the activity's click switch
        // matches these ids, not the field names.
        target.btn_back = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'btn_back'"), R.id.back, "field 'btn_back'");
        target.rl_back = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_cancel, "field 'rl_back'"), R.id.rl_cancel, "field 'rl_back'");
        target.ll_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_content, "field 'll_content'"), R.id.ll_content, "field 'll_content'");
        target.vip_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.vip_layout, "field 'vip_layout'"), R.id.vip_layout, "field 'vip_layout'");
        target.tv_vip_paynum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_vip_paynum, "field 'tv_vip_paynum'"), R.id.tv_vip_paynum, "field 'tv_vip_paynum'");
        target.package_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.package_layout, "field 'package_layout'"),R.id.package_layout,"field 'package_layout'");
        target.btn_package = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_package, "field 'btn_package'"),R.id.btn_package,"field 'btn_package'");
        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    /**
     * Keeps the activity only until unbind; nulling the reference afterwards marks the bindings as
     * cleared, so a second unbind throws instead of running again.
     */
    protected static class ActivityUnbinder<T extends BuyOneActivity> implements Unbinder {
        private T activity;

        protected ActivityUnbinder(T activity) {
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
         * Must null the same set of fields that bind assigns, so a field added to bind needs a
         * matching line here.
         */
        protected void clearViews(T activity) {
            activity.tv_mym = null;
            activity.tv_need = null;
            activity.tv_viptip=null;
            activity.btn_getm = null;
            activity.btn_pay = null;
            activity.btn_vip = null;
            activity.btn_back = null;
            activity.rl_back = null;
            activity.ll_content = null;
            activity.vip_layout = null;
            activity.tv_vip_paynum = null;
            activity.package_layout = null;
            activity.btn_package = null;
        }
    }
}
