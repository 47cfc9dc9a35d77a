/*
 * Binds each view field of MyFragment to its layout view by id and clears those fields again on
 * unbind. bind looks every view up through the Finder in the given source, casts it to the field's
 * declared type, assigns it on the target, and returns an unbinder made for that same target. The
 * unbinder nulls exactly the same set of fields. That means any field added to bind must also be
 * added to clearFields, and each unbinder can be used only once.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

/**
 * The type bound is MyFragment, so the binder can also be used for subclasses that inherit these
 * package-visible fields.
 */
public class MyFragment$$ViewBinder<T extends MyFragment> implements ViewBinder<T> {
  @SuppressWarnings("unchecked")
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any field is assigned and holds the same target, so it can
    // later clear whatever this call fills.
    FragmentUnbinder<T> unbinder = createUnbinder(target);

    // The id and description are passed to both calls so that a lookup failure and a cast failure
    // report the same field. castView returns the field's own type, ImageView here, with no
    // explicit cast.
    target.mHeadIv = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'mHeadIv'"), R.id.iv_head, "field 'mHeadIv'");

    target.mHeadBgIv = finder.castView(finder.findRequiredView(source, R.id.iv_head_bg, "field 'mHeadBgIv'"), R.id.iv_head_bg, "field 'mHeadBgIv'");

    target.mLevelRl = finder.castView(finder.findRequiredView(source, R.id.rl_level, "field 'mLevelRl'"), R.id.rl_level, "field 'mLevelRl'");

    target.mVipLevelIconIv = finder.castView(finder.findRequiredView(source, R.id.vip_level_icon, "field 'mVipLevelIconIv'"), R.id.vip_level_icon, "field 'mVipLevelIconIv'");

    target.mNameTv = finder.castView(finder.findRequiredView(source, R.id.tv_login, "field 'mNameTv'"), R.id.tv_login, "field 'mNameTv'");

    target.mPersonPage = finder.castView(finder.findRequiredView(source, R.id.ll_person_page, "field 'mPersonPage'"), R.id.ll_person_page, "field 'mPersonPage'");

    target.mHistoryLl = finder.castView(finder.findRequiredView(source, R.id.ll_history, "field 'mHistoryLl'"), R.id.ll_history, "field 'mHistoryLl'");

    target.mMyDownloadLl = finder.castView(finder.findRequiredView(source, R.id.ll_mydownload, "field 'mMyDownloadLl'"), R.id.ll_mydownload, "field 'mMyDownloadLl'");

    target.mVideoLocalLl = finder.castView(finder.findRequiredView(source, R.id.ll_videolocal, "field 'mVideoLocalLl'"), R.id.ll_videolocal, "field 'mVideoLocalLl'");

    target.mMyMission = finder.castView(finder.findRequiredView(source, R.id.my_mission, "field 'mMyMission'"), R.id.my_mission, "field 'mMyMission'");

    target.mVipLl = finder.castView(finder.findRequiredView(source, R.id.ll_vip, "field 'mVipLl'"), R.id.ll_vip, "field 'mVipLl'");

    target.mWalletLl = finder.castView(finder.findRequiredView(source, R.id.ll_my_wallet, "field 'mWalletLl'"), R.id.ll_my_wallet, "field 'mWalletLl'");

    target.mVodLl = finder.castView(finder.findRequiredView(source, R.id.my_vod_rl, "field 'mVodLl'"), R.id.my_vod_rl, "field 'mVodLl'");

    target.mLoginLl = finder.castView(finder.findRequiredView(source, R.id.ll_login, "field 'mLoginLl'"), R.id.ll_login, "field 'mLoginLl'");

    target.mVRRepository = finder.castView(finder.findRequiredView(source, R.id.ll_vr_repository, "field 'mVRRepository'"), R.id.ll_vr_repository, "field 'mVRRepository'");

    target.mFeedbackLl = finder.castView(finder.findRequiredView(source, R.id.ll_feedback, "field 'mFeedbackLl'"), R.id.ll_feedback, "field 'mFeedbackLl'");

    target.mSettingIv = finder.castView(finder.findRequiredView(source, R.id.iv_setting, "field 'mSettingIv'"), R.id.iv_setting, "field 'mSettingIv'");

    target.mMessageIv = finder.castView(finder.findRequiredView(source, R.id.iv_message, "field 'mMessageIv'"), R.id.iv_message, "field 'mMessageIv'");

    target.mRssLL = finder.castView(finder.findRequiredView(source, R.id.ll_rss, "field 'mRssLL'"), R.id.ll_rss, "field 'mRssLL'");

    target.mActivationLL = finder.castView(finder.findRequiredView(source, R.id.ll_activation_code, "field 'mActivationLL'"), R.id.ll_activation_code, "field 'mActivationLL'");

    // mQQLl is declared as a TextView in MyFragment, so the cast here is to TextView even though
    // it is bound like the layout entries around it.
    target.mQQLl = finder.castView(finder.findRequiredView(source, R.id.tv_qq, "field 'mQQLl'"), R.id.tv_qq, "field 'mQQLl'");

    target.mUploadEmail = finder.castView(finder.findRequiredView(source, R.id.tv_upload_email, "field 'mUploadEmail'"), R.id.tv_upload_email, "field 'mUploadEmail'");

    target.mLevelTv = finder.castView(finder.findRequiredView(source, R.id.tv_level, "field 'mLevelTv'"), R.id.tv_level, "field 'mLevelTv'");

    target.mHotActivity = finder.castView(finder.findRequiredView(source, R.id.hot_activity_rl, "field 'mHotActivity'"), R.id.hot_activity_rl, "field 'mHotActivity'");

    target.mMsgReddot = finder.castView(finder.findRequiredView(source, R.id.tv_reddot_msg, "field 'mMsgReddot'"), R.id.tv_reddot_msg, "field 'mMsgReddot'");

    target.mMissionReddot = finder.castView(finder.findRequiredView(source, R.id.tv_reddot_mission, "field 'mMissionReddot'"), R.id.tv_reddot_mission, "field 'mMissionReddot'");

    target.mHotActReddot = finder.castView(finder.findRequiredView(source, R.id.tv_reddot_hotact, "field 'mHotActReddot'"), R.id.tv_reddot_hotact, "field 'mHotActReddot'");

    target.mFeedbackReddot = finder.castView(finder.findRequiredView(source, R.id.tv_reddot_feedback, "field 'mFeedbackReddot'"), R.id.tv_reddot_feedback, "field 'mFeedbackReddot'");

    // recommendLayout is bound last, and its click handling opens the invite screen with the
    // branch URL extra.
    target.recommendLayout = finder.castView(finder.findRequiredView(source, R.id.my_recommend, "field 'recommendLayout'"), R.id.my_recommend, "field 'recommendLayout'");

    // The returned unbinder is the only way to clear these fields; the binder itself keeps no
    // reference to the target.
    return unbinder;
  }

  /**
   * Protected hook so a binder for a subclass can return an unbinder that also clears its extra
   * fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  /**
   * Holds the fragment between bind and unbind and clears its view fields when asked.
   */
  protected static class FragmentUnbinder<T extends MyFragment> implements Unbinder {
    /**
     * Set to null after the first unbind, and that null is what marks the unbinder as used.
     */
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the used-once check cannot be bypassed; subclasses extend clearFields instead.
     */
    @Override public final void unbind() {
      // A second call finds target null and throws IllegalStateException rather than clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the reference is dropped, because clearFields needs the target
      // it is given.
      clearFields(target);
      target = null;
    }

    /**
     * Must mirror bind field for field; a field bound but not cleared here would keep its view
     * reachable after unbind.
     */
    protected void clearFields(T target) {
      target.mHeadIv = null;
      target.mHeadBgIv = null;
      target.mLevelRl = null;
      target.mVipLevelIconIv = null;
      target.mNameTv = null;
      target.mPersonPage = null;
      target.mHistoryLl = null;
      target.mMyDownloadLl = null;
      target.mVideoLocalLl = null;
      target.mMyMission = null;
      target.mVipLl = null;
      target.mWalletLl = null;
      target.mVodLl = null;
      target.mLoginLl = null;
      target.mVRRepository = null;
      target.mFeedbackLl = null;
      target.mSettingIv = null;
      target.mMessageIv = null;
      target.mRssLL = null;
      target.mActivationLL = null;
      target.mQQLl = null;
      target.mUploadEmail = null;
      target.mLevelTv = null;
      target.mHotActivity = null;
      target.mMsgReddot = null;
      target.mMissionReddot = null;
      target.mHotActReddot = null;
      target.mFeedbackReddot = null;
      target.recommendLayout = null;
    }
  }
}
