/*
 * Binds the four views of one local video row into a ViewHolder and returns an unbinder that nulls
 * them again: picture, name, size and play button. Each id goes through findRequiredView, so a row
 * layout lacking one of them fails at bind time with the quoted field name, and then through
 * castView to the field's type. unbind may be called once; a second call throws
 * IllegalStateException.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.view.DownloadButton;

public class MyLocalVideoActivity$ViewHolder$$ViewBinder<T extends com.rentarix.appstore.ui.activity.MyLocalVideoActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.ivPic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvSize, "field 'tvSize'");
    target.tvSize = finder.castView(view, R.id.tvSize, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.tvPlay, "field 'tvPlay'");
    target.tvPlay = finder.castView(view, R.id.tvPlay, "field 'tvPlay'");
    return unbinder;
  }

  /**
   * Called before any view is looked up, so an overriding subclass controls the unbinder for this
   * holder.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends com.rentarix.appstore.ui.activity.MyLocalVideoActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    /**
     * Must list every field that bind assigns, so no row view stays referenced after unbinding.
     */
    protected void clearViews(T target) {
      target.ivPic = null;
      target.tvName = null;
      target.tvSize = null;
      target.tvPlay = null;
    }
  }
}
