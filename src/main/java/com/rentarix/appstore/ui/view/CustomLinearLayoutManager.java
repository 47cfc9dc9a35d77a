/*
 * A linear layout manager whose vertical scrolling can be switched off at runtime with
 * setScrollEnabled.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
	private boolean scrollEnabled = true;

	public CustomLinearLayoutManager(Context context) {
		super(context);
	}

	public void setScrollEnabled(boolean flag) {
		this.scrollEnabled = flag;
	}

	@Override
	public boolean canScrollVertically() {
		// Both must hold, so enabling never adds vertical scrolling the layout lacks.
		return scrollEnabled && super.canScrollVertically();
	}
}
