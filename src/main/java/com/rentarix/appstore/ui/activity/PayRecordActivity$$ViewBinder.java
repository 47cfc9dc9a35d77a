/*
 * Binds the back text, the two record-type radio buttons and the status-bar spacer of
 * PayRecordActivity from a view source, and returns an Unbinder that nulls all four fields. Every
 * view is required. status_bar_fix is stored as a plain View with no cast, while the others go
 * through castView to their declared widget types. unbind may be called once; a second call throws
 * because the stored target is already null.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class PayRecordActivity$$ViewBinder<T extends com.rentarix.appstore.ui.activity.PayRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    PayRecordActivity$$ViewBinder.PayRecordUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack'");
    target.tvBack = (TextView) finder.castView(view, R.id.tvBack, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.rbVideoRecord, "field 'mVideoRbtn'");
    target.mVideoRbtn = (RadioButton) finder.castView(view, R.id.rbVideoRecord, "field 'mVideoRbtn'");
    view = finder.findRequiredView(source, R.id.rbGameRecord, "field 'mGameRbtn'");
    target.mGameRbtn = (RadioButton) finder.castView(view, R.id.rbGameRecord, "field 'mGameRbtn'");
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.status_bar_fix = view;
    return viewBinding;
  }

  protected PayRecordActivity$$ViewBinder.PayRecordUnbinder<T> createUnbinder(T target) {
    return new PayRecordActivity$$ViewBinder.PayRecordUnbinder<T>(target);
  }

  protected static class PayRecordUnbinder<T extends com.rentarix.appstore.ui.activity.PayRecordActivity> implements Unbinder {
    private T target;

    protected PayRecordUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clears the same four fields that bind set, so the activity holds no views after unbinding.
     */
    protected void releaseViews(T target) {
      target.tvBack = null;
      target.mVideoRbtn = null;
      target.mGameRbtn = null;
      target.status_bar_fix = null;
    }
  }
}
