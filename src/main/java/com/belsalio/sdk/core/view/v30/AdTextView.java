/*
 * Text view that scrolls its text horizontally by posting itself as a Runnable. startScroll
 * measures the text, resets the offset, shows the view and posts run. Each run shifts 4 pixels and
 * reschedules itself 36 ms later. stopScroll only sets a flag, so the pending step still moves
 * once before the loop ends.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AdTextView extends TextView implements Runnable {

	private boolean isStop = false;

	private boolean isMeasure = false;

	private int currentScrollX;// 当前滚动的位置

	private int textWidth;

	public AdTextView(Context context) {
		super(context);
		// Only this constructor hides the view until startScroll makes it visible.
		setVisibility(View.INVISIBLE);
	}

	public AdTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!isMeasure) {// 文字宽度只需获取一次就可以了
			getTextWidth();
			isMeasure = true;
		}
	}

	/**
	 * 获取文字宽度
	 */
	private void getTextWidth() {
		Paint paint = this.getPaint();
		String str = this.getText().toString();
		textWidth = (int) paint.measureText(str);
	}

	@Override
	public void run() {
		currentScrollX += 4;// 滚动速度
		scrollTo(currentScrollX, 0);
		if (isStop) {
			return;
		}
		// Once the offset passes the view width, it wraps to -textWidth and counting continues
		// from there.
		if (getScrollX() > getWidth()) {
			scrollTo(0 - textWidth, 0);
			currentScrollX = 0 - textWidth;
		}
		postDelayed(this, 36);
	}

	public void startScroll() {
		getTextWidth();
		/**
		 * 开始位置 刚好在控件外面
		 */
		scrollTo(0 - textWidth, 0);
		currentScrollX = 0;
		isStop = false;
		// Dropping pending posts first keeps repeated startScroll calls from running two loops at
		// doubled speed.
		removeCallbacks(this);
		setVisibility(View.VISIBLE);
		post(this);
	}

	public void stopScroll() {
		isStop = true;
	}
}
