/*
 * Looks up the four views FeedbackActivity needs by resource id, casts them and stores them in its
 * fields. It returns an unbinder that later clears those same fields. Every lookup is required, so
 * bind must run after the layout holding all four ids is set.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Code for ViewBinding 'com.rentarix.appstore.ui.activity.FeedbackActivity' fields
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    // Field names do not follow the ids here: R.id.img fills movieBg and R.id.select_img fills
    // selectBg.
    view = finder.findRequiredView(source, R.id.img, "field 'movieBg'");
    target.movieBg = finder.castView(view, R.id.img, "field 'movieBg'");
    view = finder.findRequiredView(source, R.id.select_img, "field 'selectBg'");
    target.selectBg = finder.castView(view, R.id.select_img, "field 'selectBg'");

    return unbinder;
  }

  protected static class ActivityUnbinder<T extends FeedbackActivity> implements Unbinder {

    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so a second call on the same unbinder throws
      // instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      this.target = null;
    }

    protected void unbindViews(T target) {
      target.etPhone = null;
      target.etContent = null;
      target.movieBg = null;
      target.selectBg = null;
    }
  }
}
