/*
 * Binds six views from the article comment list layout into ArticleCommentListActivity fields and
 * clears them again on unbind. bind finds each id in the source and casts the view to its field's
 * type, including the pull-to-refresh frame and the recycler list from the loadingviewfinal
 * library. It returns an unbinder holding the target. unbind nulls the same six fields and drops
 * the target, so it can be called only once.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.rentarix.appstore.R;

public class ArticleCommentListActivity$$ViewBinder<T extends ArticleCommentListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass can return its own unbinder type before the
    // fields are filled.
    ArticleCommentListUnbinder<T> unbinder = createUnbinder(target);
    // Each findRequiredView fails when its id is missing from the source, so all six views must
    // exist in the layout, and castView needs each view to match its field's declared type.
    target.mGvVideos = finder.castView(finder.findRequiredView(source, R.id.gv_game, "field 'mGvVideos'"), R.id.gv_game, "field 'mGvVideos'");
    target.mPtrLayout = finder.castView(finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'"), R.id.ptr_layout, "field 'mPtrLayout'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.list_empty, "field 'emptyLayout'"), R.id.list_empty, "field 'emptyLayout'");
    target.nonetworkView = finder.castView(finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
    target.addIv = finder.castView(finder.findRequiredView(source, R.id.iv_add, "field 'addIv'"), R.id.iv_add, "field 'addIv'");
    target.addaRticleLayout = finder.castView(finder.findRequiredView(source, R.id.ll_addarticle, "field 'addaRticleLayout'"), R.id.ll_addarticle, "field 'addaRticleLayout'");
    return unbinder;
  }

  protected ArticleCommentListUnbinder<T> createUnbinder(T target) {
    return new ArticleCommentListUnbinder<>(target);
  }

  protected static class ArticleCommentListUnbinder<T extends ArticleCommentListActivity> implements Unbinder {
    private T target;

    protected ArticleCommentListUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind has already run once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mGvVideos = null;
      target.mPtrLayout = null;
      target.emptyLayout = null;
      target.nonetworkView = null;
      target.addIv = null;
      target.addaRticleLayout = null;
    }
  }
}
