/*
 * Binds the back text, the two ranking radio buttons and the status-bar spacer view of the ranking
 * screen to the activity's fields. bind finds each required view by id and assigns it to its
 * field. The returned unbinder nulls all four fields once. Note that mVideoRbtn is bound from
 * rbVideoRecord and mGameRbtn from rbGameRecord.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class RankingVideoActivity$$ViewBinder<T extends RankingVideoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    RankingVideoUnbinder<T> unbinder = createUnbinder(target);
    target.tvBack = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvBack, "field 'tvBack'"), R.id.tvBack, "field 'tvBack'");
    target.mVideoRbtn = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rbVideoRecord, "field 'mVideoRbtn'"), R.id.rbVideoRecord, "field 'mVideoRbtn'");
    target.mGameRbtn = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rbGameRecord, "field 'mGameRbtn'"), R.id.rbGameRecord, "field 'mGameRbtn'");
    // No castView step is needed here, because the field is declared as a plain View.
    target.status_bar_fix = (View) finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    return unbinder;
  }

  protected RankingVideoUnbinder<T> createUnbinder(T target) {
    return new RankingVideoUnbinder<T>(target);
  }

  protected static class RankingVideoUnbinder<T extends RankingVideoActivity> implements Unbinder {
    private T target;

    protected RankingVideoUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Clearing the target makes a repeated unbind throw rather than null the fields a second
      // time.
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.tvBack = null;
      target.mVideoRbtn = null;
      target.mGameRbtn = null;
      target.status_bar_fix = null;
    }
  }
}
