/*
 * Binds the three views of Splash360ImgActivity by resource id and returns an Unbinder that nulls
 * them again. bind creates the unbinder around the target first, then finds each required view in
 * source, casts it and assigns the activity field. unbind clears the fields through clearViews and
 * drops its own reference, so a second unbind throws.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.rentarix.appstore.R;

public class Splash360ImgActivity$$ViewBinder<T extends Splash360ImgActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    target.vr_pan_view = (VrPanoramaView) finder.castView((View) finder.findRequiredView(source, R.id.vr_pan_view, "field 'vr_pan_view'"), R.id.vr_pan_view, "field 'vr_pan_view'");
    target.btn_govr = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_govr, "field 'btn_govr'"), R.id.btn_govr, "field 'btn_govr'");
    target.splash_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.splash_tv, "field 'splash_tv'"), R.id.splash_tv, "field 'splash_tv'");
    return unbinder;
  }

  protected SplashViewUnbinder<T> createUnbinder(T target) {
    return new SplashViewUnbinder<>(target);
  }

  protected static class SplashViewUnbinder<T extends Splash360ImgActivity> implements Unbinder {
    private T target;

    protected SplashViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so repeated unbinding fails with an exception
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.vr_pan_view = null;
      target.btn_govr = null;
      target.splash_tv = null;
    }
  }
}
