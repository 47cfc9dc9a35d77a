/*
 * Connects HomeMVTrendsFragment to its layout. bind looks up seven required views and casts each
 * to its field's type: the message, mission and search rows, the message icon, the status bar
 * spacer and the two red dot images. The unbinder it returns clears exactly the same fields, so
 * adding a bound field means changing both bind and unbindViews.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class HomeMVTrendsFragment$$ViewBinder<T extends HomeMVTrendsFragment>
		implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// The unbinder is built before any lookup. If a required view is missing, the lookup
		// throws and the unbinder is never returned.
		Unbinder unbinder = createUnbinder(target);
		target.messageRl = finder.castView(finder.findRequiredView(source,
				R.id.message_rl, "field 'messageRl'"), R.id.message_rl,
				"field 'messageRl'");
		target.mMissionRl = finder.castView(finder.findRequiredView(source,
				R.id.mission_rl, "field 'mMissionRl'"), R.id.mission_rl,
				"field 'mMissionRl'");
		target.mVideoSearch = finder.castView(finder.findRequiredView(source,
				R.id.search_rl, "field 'mVideoSearch'"), R.id.search_rl,
				"field 'mVideoSearch'");
		target.messageIv = finder.castView(finder.findRequiredView(source,
				R.id.message_iv, "field 'messageIv'"), R.id.message_iv,
				"field 'messageIv'");
		target.status_bar_fix = finder.findRequiredView(source,
				R.id.status_bar_fix, "field 'status_bar_fix'");
		target.mMissionRedDot = finder.castView(finder.findRequiredView(source,
				R.id.iv_reddot_mission, "field 'mMissionRedDot'"),
				R.id.iv_reddot_mission, "field 'mMissionRedDot'");
		target.mMessageRedDot = finder.castView(finder.findRequiredView(source,
				R.id.iv_reddot_message, "field 'mMessageRedDot'"),
				R.id.iv_reddot_message, "field 'mMessageRedDot'");
		return unbinder;
	}

	protected HomeMVTrendsFragment$$ViewBinder.HomeMVTrendsUnbinder<T> createUnbinder(
			T target) {
		return new HomeMVTrendsUnbinder<T>(target);
	}

	protected static class HomeMVTrendsUnbinder<T extends HomeMVTrendsFragment>
			implements Unbinder {

		private T target;

		protected HomeMVTrendsUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			T target = this.target;
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			else {
				unbindViews(target);
				this.target = null;
			}
		}

		/**
		 * After this runs, fragment code that touches these fields sees null, so it must not run
		 * after unbind.
		 */
		protected void unbindViews(T target) {
			target.messageRl = null;
			target.mMissionRl = null;
			target.mVideoSearch = null;
			target.messageIv = null;
			target.status_bar_fix = null;
			target.mMissionRedDot = null;
			target.mMessageRedDot = null;
		}
	}
}
