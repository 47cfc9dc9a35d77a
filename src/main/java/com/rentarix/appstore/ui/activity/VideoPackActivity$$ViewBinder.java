/*
 * Looks up each of VideoPackActivity's annotated views in the source by resource id, casts it to
 * the field's type and stores it on the target. It then returns an unbinder that later sets those
 * same seven fields back to null. bind must run before the activity touches any of these fields.
 * Each unbinder may be used once, because a second unbind finds its target cleared and throws.
 */
package com.rentarix.appstore.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class VideoPackActivity$$ViewBinder<T extends VideoPackActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created through an overridable factory, so a subclass can supply its own; it
    // holds the target until unbind.
    VideoPackActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the source, and the quoted field name
    // identifies the field in that error; castView converts the view to the field's declared type.
    target.mPosterIv = finder.castView(finder.findRequiredView(source, R.id.iv_poster, "field 'mPosterIv'"), R.id.iv_poster, "field 'mPosterIv'");
    target.mPackBuyTv = finder.castView(finder.findRequiredView(source, R.id.tv_pack_buy, "field 'mPackBuyTv'"), R.id.tv_pack_buy, "field 'mPackBuyTv'");
    target.mPackPriceTv = finder.castView(finder.findRequiredView(source, R.id.tv_pack_price, "field 'mPackPriceTv'"), R.id.tv_pack_price, "field 'mPackPriceTv'");
    target.mOriginalPriceTv = finder.castView(finder.findRequiredView(source, R.id.tv_original_price, "field 'mOriginalPriceTv'"), R.id.tv_original_price, "field 'mOriginalPriceTv'");
    target.mVideoNumTv = finder.castView(finder.findRequiredView(source, R.id.tv_video_num, "field 'mVideoNumTv'"), R.id.tv_video_num, "field 'mVideoNumTv'");
    target.mVideoListLv = finder.castView(finder.findRequiredView(source, R.id.lv_video_list, "field 'mVideoListLv'"), R.id.lv_video_list, "field 'mVideoListLv'");
    target.nonetworkView = finder.castView(finder.findRequiredView(source, R.id.layout_nonetwork, "field 'nonetworkView'"), R.id.layout_nonetwork, "field 'nonetworkView'");
    // The fields are already set when this returns, so the unbinder is the only handle for
    // clearing them again.
    return unbinder;
  }

  protected VideoPackActivityUnbinder<T> createUnbinder(T target) {
    return new VideoPackActivityUnbinder<>(target);
  }

  protected static class VideoPackActivityUnbinder<T extends VideoPackActivity> implements Unbinder {
    private T target;

    protected VideoPackActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the once-only check cannot be bypassed; subclasses extend the protected unbind(T)
     * instead.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference afterwards makes any later call throw rather than null the fields
      // twice.
      this.target = null;
    }

    /**
     * Must null exactly the fields that bind assigned, so the activity stops holding its views.
     */
    protected void unbind(T target) {
      target.mPosterIv = null;
      target.mPackBuyTv = null;
      target.mPackPriceTv = null;
      target.mOriginalPriceTv = null;
      target.mVideoNumTv = null;
      target.mVideoListLv = null;
      target.nonetworkView = null;
    }
  }
}
