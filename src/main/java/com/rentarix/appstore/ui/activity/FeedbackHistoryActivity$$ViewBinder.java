/*
 * Binds FeedbackHistoryActivity's feedback button, list, refresh layout and empty-state layout by
 * resource id and returns an unbinder that nulls them again. Every lookup is required, so bind
 * must follow setting a layout that contains all four ids.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class FeedbackHistoryActivity$$ViewBinder<T extends FeedbackHistoryActivity> implements ViewBinder<T> {

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Code for ViewBinding 'com.rentarix.appstore.ui.activity.FeedbackHistoryActivity' fields
    view = finder.findRequiredView(source, R.id.fendback_tv, "field 'mFeedback'");
    target.mFeedback = finder.castView(view, R.id.fendback_tv, "field 'mFeedback'");
    view = finder.findRequiredView(source, R.id.lslistview, "field 'mCollectListView'");
    target.mCollectListView = finder.castView(view, R.id.lslistview, "field 'mCollectListView'");
    view = finder.findRequiredView(source, R.id.freshlayout, "field 'mFreshLayout'");
    target.mFreshLayout = finder.castView(view, R.id.freshlayout, "field 'mFreshLayout'");
    view = finder.findRequiredView(source, R.id.no_record, "field 'mNoRecordLl'");
    target.mNoRecordLl = finder.castView(view, R.id.no_record, "field 'mNoRecordLl'");

    return unbinder;
  }

  protected static class ActivityUnbinder<T extends FeedbackHistoryActivity> implements Unbinder {

    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so calling unbind twice throws instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      this.target = null;
    }

    /**
     * Clears exactly the fields that bind filled; a field added to bind needs a matching line
     * here.
     */
    protected void unbindViews(T target) {
      target.mFeedback = null;
      target.mCollectListView = null;
      target.mFreshLayout = null;
      target.mNoRecordLl = null;
    }
  }
}
