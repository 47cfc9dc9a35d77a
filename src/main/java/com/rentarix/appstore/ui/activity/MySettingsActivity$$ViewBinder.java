/*
 * Wires the settings screen's view fields to their views. bind looks up each of nineteen required
 * views in the source by resource id, casts it to the field's declared type and stores it on the
 * activity. It then returns an ActivityUnbinder that holds the activity. Calling unbind on that
 * object sets the same nineteen fields back to null and drops its reference, so it works once per
 * bind and a second call throws.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class MySettingsActivity$$ViewBinder<T extends MySettingsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a lookup later fails, the exception leaves the
    // fields assigned so far in place and no unbinder is returned to the caller.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // The field description is passed to both calls, so a missing view and a view of the wrong
    // type each produce an error naming the field, for example "field 'cacheSizeTv'".
    target.cacheSizeTv = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_cache_size, "field 'cacheSizeTv'"), R.id.tv_cache_size, "field 'cacheSizeTv'");
    target.clearCacheTv = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_clear_cache, "field 'clearCacheTv'"), R.id.tv_clear_cache, "field 'clearCacheTv'");
    target.updateNoticeCb = (CheckBox) finder.castView(
        (View) finder.findRequiredView(source, R.id.cb_update_notice, "field 'updateNoticeCb'"), R.id.cb_update_notice, "field 'updateNoticeCb'");
    target.cachePathLl = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.ll_cache_path, "field 'cachePathLl'"), R.id.ll_cache_path, "field 'cachePathLl'");
    target.versionNameTv = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_version_name, "field 'versionNameTv'"), R.id.tv_version_name, "field 'versionNameTv'");
    target.versionLl = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.ll_version, "field 'versionLl'"), R.id.ll_version, "field 'versionLl'");
    target.mUpdateLl = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.ll_update_app, "field 'mUpdateLl'"), R.id.ll_update_app, "field 'mUpdateLl'");
    target.seneSwitchLl = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.ll_sene_switch, "field 'seneSwitchLl'"), R.id.ll_sene_switch, "field 'seneSwitchLl'");
    target.wifiDownloadCb = (CheckBox) finder.castView(
        (View) finder.findRequiredView(source, R.id.cb_wifi_download, "field 'wifiDownloadCb'"), R.id.cb_wifi_download, "field 'wifiDownloadCb'");
    target.installSettingTv = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_install_setting, "field 'installSettingTv'"), R.id.tv_install_setting, "field 'installSettingTv'");
    target.isDoubleScreenTv = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_is_double_screen, "field 'isDoubleScreenTv'"), R.id.tv_is_double_screen, "field 'isDoubleScreenTv'");
    target.installSettingLl = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.ll_install_setting, "field 'installSettingLl'"), R.id.ll_install_setting, "field 'installSettingLl'");
    target.logoutBtn = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.btn_logout, "field 'logoutBtn'"), R.id.btn_logout, "field 'logoutBtn'");
    target.wifiPlayCb = (CheckBox) finder.castView(
        (View) finder.findRequiredView(source, R.id.cb_wifi_play, "field 'wifiPlayCb'"), R.id.cb_wifi_play, "field 'wifiPlayCb'");
    target.isDoubleScreenCb = (CheckBox) finder.castView(
        (View) finder.findRequiredView(source, R.id.cb_is_double_screen, "field 'isDoubleScreenCb'"), R.id.cb_is_double_screen, "field 'isDoubleScreenCb'");
    target.clearCacheLl = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.ll_clear_cache, "field 'clearCacheLl'"), R.id.ll_clear_cache, "field 'clearCacheLl'");
    target.wifiDownloadTv = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_wifi_download, "field 'wifiDownloadTv'"), R.id.tv_wifi_download, "field 'wifiDownloadTv'");
    target.wifiPlayTv = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_wifi_play, "field 'wifiPlayTv'"), R.id.tv_wifi_play, "field 'wifiPlayTv'");
    target.deleteBtn = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.btn_delete, "field 'deleteBtn'"), R.id.btn_delete, "field 'deleteBtn'");
    return unbinder;
  }

  /**
   * Kept as a separate protected step so a subclass can return its own ActivityUnbinder, for
   * instance one whose clearFields also clears extra fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  /**
   * Holds the only reference this binder keeps to the activity. The reference is nulled on unbind,
   * so the activity is no longer held once its views are released.
   */
  protected static class ActivityUnbinder<T extends MySettingsActivity>
      implements Unbinder  {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A null target means clearFields has already run, so a repeated unbind call throws instead
      // of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must list exactly the fields assigned in bind. A field assigned there but not cleared here
     * keeps its view reachable after unbind.
     */
    protected void clearFields(T target) {
      target.cacheSizeTv = null;
      target.clearCacheTv = null;
      target.updateNoticeCb = null;
      target.cachePathLl = null;
      target.versionNameTv = null;
      target.versionLl = null;
      target.mUpdateLl = null;
      target.seneSwitchLl = null;
      target.wifiDownloadCb = null;
      target.installSettingTv = null;
      target.isDoubleScreenTv = null;
      target.installSettingLl = null;
      target.logoutBtn = null;
      target.wifiPlayCb = null;
      target.isDoubleScreenCb = null;
      target.clearCacheLl = null;
      target.wifiDownloadTv = null;
      target.wifiPlayTv = null;
      target.deleteBtn = null;
    }
  }
}
