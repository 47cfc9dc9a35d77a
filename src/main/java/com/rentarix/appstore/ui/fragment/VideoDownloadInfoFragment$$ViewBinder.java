/*
 * Binds four views of VideoDownloadInfoFragment: bind looks up each required id in the source and
 * assigns the cast view to the fragment's package-private field, then returns an unbinder that
 * nulls those same fields.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class VideoDownloadInfoFragment$$ViewBinder<T extends VideoDownloadInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    UnbinderImpl<T> unbinder = createUnbinder(target);
    // findRequiredView fails, naming the field in its message, when the id is missing, and
    // castView checks that the found view has the expected type.
    target.mVideoTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mVideoTitle'"), R.id.tv_name, "field 'mVideoTitle'");
    target.mVideoSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_size, "field 'mVideoSize'"), R.id.tv_size, "field 'mVideoSize'");
    target.mLvideodata = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_videodata, "field 'mLvideodata'"), R.id.ll_videodata, "field 'mLvideodata'");
    target.mDownloadFlag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_downloadflag, "field 'mDownloadFlag'"), R.id.iv_downloadflag, "field 'mDownloadFlag'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder type.
   */
  protected UnbinderImpl<T> createUnbinder(T target) {
    return new UnbinderImpl<>(target);
  }

  protected static class UnbinderImpl<T extends VideoDownloadInfoFragment> implements Unbinder {
    private T target;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    /**
     * Can run only once; a second call finds target null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);

      this.target = null;
    }

    /**
     * Clears exactly the fields bind assigned, so the fragment holds no views after unbinding.
     */
    protected void unbindFields(T target) {
      target.mVideoTitle = null;
      target.mVideoSize = null;
      target.mLvideodata = null;
      target.mDownloadFlag = null;
    }
  }
}
