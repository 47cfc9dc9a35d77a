/*
 * Binds the views of a NewsInfoActivity layout onto the activity's fields and clears them again.
 * bind looks up each required view by resource id in the given source, casts it to the field's
 * type and stores it on the target. It then returns an unbinder that holds the target. Calling
 * unbind on that unbinder nulls the same nine fields and drops the target reference, so a second
 * unbind throws.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.rentarix.appstore.R;

public class NewsInfoActivity$$ViewBinder<T extends NewsInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first but returned only after every field is assigned. If a required
    // view is missing or has the wrong type, the finder call throws and no unbinder reaches the
    // caller.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.loading_rl, "field 'mLoadinLayout'");
    target.mLoadinLayout = (LinearLayout) finder.castView(view, R.id.loading_rl, "field 'mLoadinLayout'");
    view = finder.findRequiredView(source, R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    target.mTitlebarBackImg = (TextView) finder.castView(view, R.id.titlebar_back_img, "field 'mTitlebarBackImg'");
    view = finder.findRequiredView(source, R.id.titlebar_title_text, "field 'mTitlebarTitleText'");
    target.mTitlebarTitleText = (TextView) finder.castView(view, R.id.titlebar_title_text, "field 'mTitlebarTitleText'");
    view = finder.findRequiredView(source, R.id.comment_recycler, "field 'mCommentRecycler'");
    target.mCommentRecycler = (RecyclerViewFinal) finder.castView(view, R.id.comment_recycler, "field 'mCommentRecycler'");
    view = finder.findRequiredView(source, R.id.ll_edcomment, "field 'mCommentLayout'");
    target.mCommentLayout = (LinearLayout) finder.castView(view, R.id.ll_edcomment, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mCommentEdit'");
    target.mCommentEdit = (EditText) finder.castView(view, R.id.edit_text, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'mCommentSend'");
    target.mCommentSend = (TextView) finder.castView(view, R.id.btn_comment, "field 'mCommentSend'");
    // status_bar_fix is declared as a plain View, so the found view is stored directly without a
    // cast step.
    view = finder.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.status_bar_fix = view;
    view = finder.findRequiredView(source, R.id.titlebar_share_rl, "field 'mShareBtnRl'");
    target.mShareBtnRl = (RelativeLayout) finder.castView(view, R.id.titlebar_share_rl, "field 'mShareBtnRl'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder; the default only wraps the target.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends NewsInfoActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran once, so a repeated call fails loudly instead of
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the target after the fields are cleared is what lets the check above catch a
      // second call.
      target = null;
    }

    /**
     * This must clear exactly the fields that bind assigns, so that the activity keeps no view
     * references after unbinding.
     */
    protected void unbindViews(T target) {
      target.mLoadinLayout = null;
      target.mTitlebarBackImg = null;
      target.mTitlebarTitleText = null;
      target.mCommentRecycler = null;
      target.mCommentLayout = null;
      target.mCommentEdit = null;
      target.mCommentSend = null;
      target.status_bar_fix = null;
      target.mShareBtnRl = null;
    }
  }
}
