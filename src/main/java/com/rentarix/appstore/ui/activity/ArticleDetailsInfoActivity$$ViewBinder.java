/*
 * Connects the activity's annotated view fields to the views of its inflated layout and later
 * releases them. bind looks up each field's view by its resource id, casts it to the field's
 * declared type and stores it on the target. It then returns an unbinder that holds the same
 * target. Calling unbind on that object nulls the same eight fields and forgets the target, so it
 * can succeed only once.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.rentarix.appstore.R;

public class ArticleDetailsInfoActivity$$ViewBinder<T extends ArticleDetailsInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but takes no part in them; it only remembers the
    // target for the later unbind.
    ActivityUnbinder<T> viewBinder = createUnbinder(target);
    target.mLoadinLayout = finder.castView(finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'"), R.id.loading_rl, "field 'mLoadinLayout'");
    target.mTitlebarBackImg = finder.castView(finder.findRequiredView(source, R.id.titlebar_back_img, "field 'mTitlebarBackImg'"), R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    target.mTitlebarTitleText = finder.castView(finder.findRequiredView(source, R.id.titlebar_title_text, "field 'mTitlebarTitleText'"), R.id.titlebar_title_text, "field 'mTitlebarTitleText'");
    target.mCommentRecycler = finder.castView(finder.findRequiredView(source, R.id.comment_recycler, "field 'mCommentRecycler'"), R.id.comment_recycler, "field 'mCommentRecycler'");
    // There is no cast here because the field is declared as a plain View.
    target.status_bar_fix = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mShareBtnRl = finder.castView(finder.findRequiredView(source, R.id.titlebar_share_rl, "field 'mShareBtnRl'"), R.id.titlebar_share_rl, "field 'mShareBtnRl'");
    target.addIv = finder.castView(finder.findRequiredView(source, R.id.iv_add, "field 'addIv'"), R.id.iv_add, "field 'addIv'");
    target.mCommentEdit = finder.castView(finder.findRequiredView(source, R.id.et_comment, "field 'mCommentEdit'"), R.id.et_comment, "field 'mCommentEdit'");
    return viewBinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends ArticleDetailsInfoActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind finds the target already cleared and throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      // Dropping the reference releases the activity and marks this unbinder as used.
      this.target = null;
    }

    protected void clearBindings(T target) {
      target.mLoadinLayout = null;
      target.mTitlebarBackImg = null;
      target.mTitlebarTitleText = null;
      target.mCommentRecycler = null;
      target.status_bar_fix = null;
      target.mShareBtnRl = null;
      target.addIv = null;
      target.mCommentEdit = null;
    }
  }
}
