/*
 * Binds LocalVideoSettingsActivity's two CheckBox fields to views from its layout and clears them
 * again. bind looks up each required id on source and casts the view to CheckBox. The returned
 * unbinder holds the target until unbind nulls both fields.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class LocalVideoSettingsActivity$$ViewBinder<T extends LocalVideoSettingsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    LocalVideoSettingsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // tbRePlay is bound to the cb_wifi_download id and cbLimitSize to cb_wifi_play, matching the
    // activity's annotations.
    view = finder.findRequiredView(source, R.id.cb_wifi_download, "field 'tbRePlay'");
    target.tbRePlay = (CheckBox) finder.castView(view, R.id.cb_wifi_download, "field 'tbRePlay'");
    view = finder.findRequiredView(source, R.id.cb_wifi_play, "field 'cbLimitSize'");
    target.cbLimitSize = (CheckBox) finder.castView(view, R.id.cb_wifi_play, "field 'cbLimitSize'");
    return unbinder;
  }

  protected LocalVideoSettingsUnbinder<T> createUnbinder(T target) {
    return new LocalVideoSettingsUnbinder<T>(target);
  }

  protected static class LocalVideoSettingsUnbinder<T extends LocalVideoSettingsActivity> implements Unbinder {
    private T target;

    protected LocalVideoSettingsUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target is cleared after use, so a second unbind throws IllegalStateException.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.tbRePlay = null;
      target.cbLimitSize = null;
    }
  }
}
