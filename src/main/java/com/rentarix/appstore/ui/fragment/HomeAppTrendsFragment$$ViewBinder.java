/*
 * Connects HomeAppTrendsFragment to its layout. bind finds the message icon and the status bar
 * spacer in the source and stores them in the fragment's fields. The returned unbinder later sets
 * those same fields to null. unbind may run only once per bind; a second call throws.
 */
package com.rentarix.appstore.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rentarix.appstore.R;

public class HomeAppTrendsFragment$$ViewBinder<T extends HomeAppTrendsFragment> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		Unbinder unbinder = createUnbinder(target);
		target.messageIv = finder.castView(finder.findRequiredView(source,
				R.id.message_iv, "field 'messageIv'"), R.id.message_iv,
				"field 'messageIv'");
		target.status_bar_fix = finder.findRequiredView(source,
				R.id.status_bar_fix, "field 'status_bar_fix'");
		return unbinder;
	}

	protected HomeAppTrendsFragment$$ViewBinder.HomeAppTrendsUnbinder<T> createUnbinder(
			T target) {
		return new HomeAppTrendsUnbinder<T>(target);
	}

	protected static class HomeAppTrendsUnbinder<T extends HomeAppTrendsFragment>
			implements Unbinder {

		private T target;

		protected HomeAppTrendsUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			T target = this.target;
			// A null target means unbind already ran, so a repeat call fails loudly instead of
			// doing nothing.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			else {
				unbindViews(target);
				this.target = null;
			}
		}

		protected void unbindViews(T target) {
			target.messageIv = null;
			target.status_bar_fix = null;
		}
	}
}
