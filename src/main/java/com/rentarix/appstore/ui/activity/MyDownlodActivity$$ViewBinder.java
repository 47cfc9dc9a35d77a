/*
 * Binds the four views of the download screen onto the activity's fields and clears them again.
 * bind looks up each required view by id through the Finder, casts it to the field's type and
 * stores it on the target, then returns an unbinder that holds that target. unbind nulls the same
 * four fields and then drops the target.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class MyDownlodActivity$$ViewBinder<T extends MyDownlodActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // Each lookup passes a description of the field, which the Finder can use to name the field if
    // the view is absent or has the wrong type.
    view = finder.findRequiredView(source, R.id.fragccontent, "field 'fragccontent'");
    target.fragccontent = (FrameLayout) finder.castView(view, R.id.fragccontent, "field 'fragccontent'");
    view = finder.findRequiredView(source, R.id.rbVideoDownload, "field 'rbVideoDownload'");
    target.rbVideoDownload = (RadioButton) finder.castView(view, R.id.rbVideoDownload, "field 'rbVideoDownload'");
    view = finder.findRequiredView(source, R.id.rbGameDownload, "field 'rbGameDownload'");
    target.rbGameDownload = (RadioButton) finder.castView(view, R.id.rbGameDownload, "field 'rbGameDownload'");
    view = finder.findRequiredView(source, R.id.rgDownload, "field 'rgDownload'");
    target.rgDownload = (RadioGroup) finder.castView(view, R.id.rgDownload, "field 'rgDownload'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends MyDownlodActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // Unbinding works only once, because the target is nulled after the views are cleared and a
      // second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      this.target = null;
    }

    /**
     * Nulls exactly the fields that bind set, so any new binding needs a matching line here.
     */
    protected void unbindViews(T target) {
      target.fragccontent = null;
      target.rbVideoDownload = null;
      target.rbGameDownload = null;
      target.rgDownload = null;
    }
  }
}
