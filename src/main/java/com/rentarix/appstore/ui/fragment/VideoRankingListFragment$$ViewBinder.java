package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;

import com.rentarix.appstore.R;

/**
 * View binder for VideoRankingListFragment; ButterKnife finds it by its class name.
 *
 * @param <T> the class being bound to.
 */
public class VideoRankingListFragment$$ViewBinder<T extends VideoRankingListFragment> implements ViewBinder<T> {
  /**
   * Binds the required views of the target.
   *
   * @param finder the generic finder
   * @param target the target fragment
   * @param source the finder source
   * @return the unbinder that clears these bindings
   */
  @Override public Unbinder bind(Finder finder, T target, Object source)
  {
    VideoRankingListFragmentUnbinder<T> unbinder = createUnbinder(target);
    // All four views are required. If aty_videoranking lacks an id, findRequiredView throws with
    // the quoted field name, and castView rejects a view of another type.
    target.mGvVideos = finder.castView(finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'"), R.id.gv_game, "field 'mGvVideos'");
    target.mPtrLayout = finder.castView(finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
    target.nonetworkView = finder.castView(finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
    return unbinder;
  }

  /**
   * Creates the unbinder for the target.
   *
   * @param target the target fragment
   * @return a new Unbinder instance
   */
  protected VideoRankingListFragmentUnbinder<T> createUnbinder(T target) {
    return new VideoRankingListFragmentUnbinder<>(target);
  }

  /**
   * Clears the views bound to the target.
   */
  protected static class VideoRankingListFragmentUnbinder<T extends VideoRankingListFragment> implements Unbinder {
    private T target;

    protected VideoRankingListFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Each unbinder may be unbound at most once; a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Nulling the target arms the check above and lets the fragment be collected.
      target = null;
    }

    /**
     * Breaks the references from the target to its bound views.
     *
     * @param target the target object
     */
    protected void releaseViews(T target)
    {
      // After release the four fields read null, so any callback that runs later, such as a
      // request's onFinish, must not rely on them.
      target.mGvVideos = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
    }
  }
}
