/*
 * Fills the four comment-screen view fields of a CommentListActivity from the source, matching
 * each field to a required id and casting it to the field's type, then returns an unbinder that
 * clears those same fields. The fields are set only when bind runs, so the activity must not read
 * them before that. unbind may run only once.
 */
package com.rentarix.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and keeps a reference to the target. That reference is its
    // only state, and it is what makes a second unbind detectable.
    CommentListActivityUnbinder<T> unbinder = createUnbinder(target);
    target.mCommentRecycler = finder.castView(finder.findRequiredView(source, R.id.comment_recycler, "field 'mCommentRecycler'"), R.id.comment_recycler, "field 'mCommentRecycler'");
    target.mCommentEdit = finder.castView(finder.findRequiredView(source, R.id.edit_text, "field 'mCommentEdit'"), R.id.edit_text, "field 'mCommentEdit'");
    target.mCommentBtn = finder.castView(finder.findRequiredView(source, R.id.btn_comment, "field 'mCommentBtn'"), R.id.btn_comment, "field 'mCommentBtn'");
    target.mCommentLayout = finder.castView(finder.findRequiredView(source, R.id.ll_edcomment, "field 'mCommentLayout'"), R.id.ll_edcomment, "field 'mCommentLayout'");
    return unbinder;
  }

  /**
   * Overridable factory. bind returns whatever unbinder this creates.
   */
  protected CommentListActivityUnbinder<T> createUnbinder(T target) {
    return new CommentListActivityUnbinder<T>(target);
  }

  protected static class CommentListActivityUnbinder<T extends CommentListActivity> implements Unbinder {
    private T target;

    protected CommentListActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target after releasing the views, so a second call lands here and throws
      // instead of releasing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulls exactly the four fields that bind assigned.
     */
    protected void releaseViews(T target) {
      target.mCommentRecycler = null;
      target.mCommentEdit = null;
      target.mCommentBtn = null;
      target.mCommentLayout = null;
    }
  }
}
