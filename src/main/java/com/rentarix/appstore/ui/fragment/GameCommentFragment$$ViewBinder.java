/*
 * Fills the five view fields of a comment fragment from its layout and returns an unbinder that
 * later sets those fields back to null. bind calls createUnbinder first, so a subclass can supply
 * its own unbinder. It then looks up each required view by id, casts it to the field's type and
 * assigns it, using the field name in the message if the view is missing or has the wrong type.
 * The unbinder holds the target only until unbind runs.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.GridViewFinal;

import com.rentarix.appstore.R;

public class GameCommentFragment$$ViewBinder<T extends GameCommentFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    GameCommentUnbinder<T> unbinder = createUnbinder(target);
    target.mCommentGvf = finder.castView(finder.findRequiredView(source, R.id.gvf_comment, "field 'mCommentGvf'"), R.id.gvf_comment, "field 'mCommentGvf'");
    target.mEmptyCommentLl = finder.castView(finder.findRequiredView(source, R.id.empty_comment_layout, "field 'mEmptyCommentLl'"), R.id.empty_comment_layout, "field 'mEmptyCommentLl'");
    target.mCommentEdit = finder.castView(finder.findRequiredView(source, R.id.edit_text, "field 'mCommentEdit'"), R.id.edit_text, "field 'mCommentEdit'");
    target.mCommentBtn = finder.castView(finder.findRequiredView(source, R.id.btn_comment, "field 'mCommentBtn'"), R.id.btn_comment, "field 'mCommentBtn'");
    target.mCommentLayout = finder.castView(finder.findRequiredView(source, R.id.ll_edcomment, "field 'mCommentLayout'"), R.id.ll_edcomment, "field 'mCommentLayout'");
    return unbinder;
  }

  protected GameCommentUnbinder<T> createUnbinder(T target) {
    return new GameCommentUnbinder<T>(target);
  }

  protected static class GameCommentUnbinder<T extends GameCommentFragment> implements Unbinder {
    private T target;

    protected GameCommentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of quietly doing
      // nothing; the target is dropped only after its fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mCommentGvf = null;
      target.mEmptyCommentLl = null;
      target.mCommentEdit = null;
      target.mCommentBtn = null;
      target.mCommentLayout = null;
    }
  }
}
