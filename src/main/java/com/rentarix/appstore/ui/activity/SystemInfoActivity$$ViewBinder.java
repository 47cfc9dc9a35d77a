/*
 * Binds nine views of SystemInfoActivity by resource id and returns an Unbinder that nulls them
 * again. bind creates the unbinder first, then for each field finds the required view in source,
 * casts it to the field's type and assigns it. The unbinder holds the target until unbind, which
 * clears all nine fields through clearViews and drops its reference.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class SystemInfoActivity$$ViewBinder<T extends SystemInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // A missing id or a view of the wrong type makes findRequiredView or castView fail during
    // bind, before the activity ever uses the field.
    Unbinder unbinder = createUnbinder(target);
    target.versioncode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_versioncode, "field 'versioncode'"), R.id.textView_versioncode, "field 'versioncode'");
    target.ourWebTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ourweb, "field 'ourWebTV'"), R.id.tv_ourweb, "field 'ourWebTV'");
    target.ourWeiboTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_weibo, "field 'ourWeiboTV'"), R.id.tv_weibo, "field 'ourWeiboTV'");
    target.forumTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_forum, "field 'forumTV'"), R.id.tv_forum, "field 'forumTV'");
    target.emailTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_email, "field 'emailTV'"), R.id.tv_email, "field 'emailTV'");
    target.ourphoneTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ourphone, "field 'ourphoneTV'"), R.id.tv_ourphone, "field 'ourphoneTV'");
    target.mQuabevikIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.quabevik_icon, "field 'mQuabevikIcon'"), R.id.quabevik_icon, "field 'mQuabevikIcon'");
    target.xieyiTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_xieyi, "field 'xieyiTV'"), R.id.tv_xieyi, "field 'xieyiTV'");
    target.tiaokuanTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tiaokuan, "field 'tiaokuanTV'"), R.id.tv_tiaokuan, "field 'tiaokuanTV'");
    return unbinder;
  }

  protected SystemInfoViewUnbinder<T> createUnbinder(T target) {
    return new SystemInfoViewUnbinder<>(target);
  }

  protected static class SystemInfoViewUnbinder<T extends SystemInfoActivity> implements Unbinder {
    private T target;

    protected SystemInfoViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A cleared target marks the bindings as gone, so a second unbind throws instead of touching
      // the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * unbind is final, so a subclass extends clearing here while the single-use check stays in
     * place.
     */
    protected void clearViews(T target) {
      target.versioncode = null;
      target.ourWebTV = null;
      target.ourWeiboTV = null;
      target.forumTV = null;
      target.emailTV = null;
      target.ourphoneTV = null;
      target.mQuabevikIcon = null;
      target.xieyiTV = null;
      target.tiaokuanTV = null;
    }
  }
}
