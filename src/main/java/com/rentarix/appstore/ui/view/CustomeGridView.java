/*
 * A grid view that measures tall enough for all its rows and swallows every move event it is sent.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomeGridView extends GridView {
	public CustomeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge limit lets the grid report its full content height; the
		// shift keeps the size within a measure spec's size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Moves are consumed here and never reach the grid, so it does not scroll.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
    
    
    
}
