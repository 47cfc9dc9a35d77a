/*
 * Binds the title bar, list, empty and loading views of BranchListActivity's layout into its
 * fields, and returns an unbinder that clears them. bind looks up each id in the source, casts the
 * view to the field's declared type and assigns it. BranchListUnbinder holds the target until
 * unbind sets the same six fields back to null.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;
import com.yanzhenjie.recyclerview.swipe.LoadMoreSwipeMenuRecyclerView;

public class BranchListActivity$$ViewBinder<T extends BranchListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BranchListUnbinder<T> unbinder = createUnbinder(target);
    target.mTitlebarBackImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_back_img, "field 'mTitlebarBackImg'"), R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    target.mTitlebarBackFl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_back_fl, "field 'mTitlebarBackFl'"), R.id.titlebar_back_fl, "field 'mTitlebarBackFl'");
    target.mTitlebarTitleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_title_text, "field 'mTitlebarTitleText'"), R.id.titlebar_title_text, "field 'mTitlebarTitleText'");
    // The list view is cast to LoadMoreSwipeMenuRecyclerView, so the layout entry with this id
    // must be of that type, or the cast check fails and reports the quoted field name.
    target.mBranchRecycleView = (LoadMoreSwipeMenuRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycleView, "field 'mBranchRecycleView'"), R.id.recycleView, "field 'mBranchRecycleView'");
    target.mEmptyLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_ll, "field 'mEmptyLl'"), R.id.empty_ll, "field 'mEmptyLl'");
    // The loading view is typed as LinearLayout here, matching the activity's field.
    target.mLoadingRl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadingRl'"), R.id.loading_rl, "field 'mLoadingRl'");
    return unbinder;
  }

  protected BranchListUnbinder<T> createUnbinder(T target) {
    return new BranchListUnbinder<T>(target);
  }

  protected static class BranchListUnbinder<T extends BranchListActivity> implements Unbinder {
    private T target;

    protected BranchListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, since the first call drops the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Nulls exactly the six fields that bind assigned; it is protected, so a subclass unbinder can
     * override it.
     */
    protected void unbindViews(T target) {
      target.mTitlebarBackImg = null;
      target.mTitlebarBackFl = null;
      target.mTitlebarTitleText = null;
      target.mBranchRecycleView = null;
      target.mEmptyLl = null;
      target.mLoadingRl = null;
    }
  }
}
