/*
 * Marker interface for ViewPager page-change listeners that adds no methods.
 */
package com.rentarix.appstore.ui.view;

import android.support.v4.view.ViewPager;

public interface PageChangeHandler extends ViewPager.OnPageChangeListener {
	
}
