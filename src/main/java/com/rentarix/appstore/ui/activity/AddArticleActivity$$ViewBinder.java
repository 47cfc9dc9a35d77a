/*
 * Binds the four annotated views of AddArticleActivity and returns an unbinder that clears them
 * later. bind looks up each required view by resource id in the source, casts it to the field's
 * widget type and assigns it to the target. The unbinder it returns sets the same four fields back
 * to null when unbind is called.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class AddArticleActivity$$ViewBinder<T extends AddArticleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup. createUnbinder is protected, so a subclass can
    // supply its own unbinder.
    AddArticleActivity$$ViewBinder.ArticleUnbinder<T> unbinder = createUnbinder(target);
    target.movieBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img, "field 'movieBg'"), R.id.img, "field 'movieBg'");
    target.selectBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.select_img, "field 'selectBg'"), R.id.select_img, "field 'selectBg'");
    target.mContent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_comment, "field 'mContent'"), R.id.et_comment, "field 'mContent'");
    target.mCBcontent = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_anonymous, "field 'mCBcontent'"), R.id.cb_anonymous, "field 'mCBcontent'");
    return unbinder;
  }

  /**
   * The unbinder keeps a reference to the target until unbind.
   */
  protected ArticleUnbinder<T> createUnbinder(T target) {
    return new ArticleUnbinder<T>(target);
  }

  protected static class ArticleUnbinder<T extends AddArticleActivity> implements Unbinder {
    private T target;

    protected ArticleUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.movieBg = null;
      target.selectBg = null;
      target.mContent = null;
      target.mCBcontent = null;
    }
  }
}
