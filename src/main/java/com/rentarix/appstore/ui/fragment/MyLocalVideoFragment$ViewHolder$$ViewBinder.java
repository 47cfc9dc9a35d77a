/*
 * Does the same binding for each list row's MyLocalVideoFragment.ViewHolder. bind fills ivPic,
 * tvName, tvSize and tvPlay from the row view passed as source. The returned ViewHolderUnbinder
 * nulls those four fields once and throws if unbind is called again.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.view.DownloadButton;

@SuppressWarnings("all")
public class MyLocalVideoFragment$ViewHolder$$ViewBinder<T extends MyLocalVideoFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    target.ivPic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'"), R.id.ivPic, "field 'ivPic'");
    target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.tvSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSize, "field 'tvSize'"), R.id.tvSize, "field 'tvSize'");
    // tvPlay is cast to the app's DownloadButton, so the layout's tvPlay view must be of that type
    // or the cast fails.
    target.tvPlay = (DownloadButton) finder.castView((View) finder.findRequiredView(source, R.id.tvPlay, "field 'tvPlay'"), R.id.tvPlay, "field 'tvPlay'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
   return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends MyLocalVideoFragment.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears the same four fields that bind set, leaving the holder with no view references.
     */
    protected void clearFields(T target) {
      target.ivPic = null;
      target.tvName = null;
      target.tvSize = null;
      target.tvPlay = null;
    }
  }
}
