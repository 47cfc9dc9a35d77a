/*
 * Pull-to-refresh container: the constructor adds a header as child 0 with a negative top margin
 * equal to its height, which hides it above the content child at index 1. That content child must
 * be a ListView or ScrollView. onInterceptTouchEvent claims downward drags that begin while the
 * content is at its top, and onTouchEvent moves the header margin by a third of the drag. On
 * release, refreshRunnable animates the margin on the view's handler either back to hidden or down
 * to 0, where it calls OnFreshListener.onRefresh. While refreshing is set, both touch methods
 * swallow every event.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.rentarix.appstore.R;

public class FreshLayout extends LinearLayout {
	/**
	 * ToScrollView头部
	 */
	private LinearLayout headView;
	/**
	 * 头部参数
	 */
	private LinearLayout.LayoutParams headParams;
	/**
	 * ToScrollView头部隐藏的距离
	 */
	private int headOffset;
	/**
	 * 开始滑动的Y轴坐标
	 */
	private float startY;
	/**
	 * 获取ScrollView或ListView
	 */
	private ListView listView;
	private ScrollView scrollView;
	/**
	 * 是否加载
	 */
	private boolean loading;
	/**
	 * 是否刷新
	 */
	private boolean refreshing;
	private float downY;
	/**
	 * Set by updateAtTop for list content; it is also true while the header is pulled out, so a
	 * pull that has already started keeps being intercepted.
	 */
	private boolean atTop;
	private Handler handler = new Handler();
	/**
	 * 用来发送刷新的消息
	 */
	private OnFreshListener freshListener;

	public FreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.leftslip_view_head, null);
		// Measuring with zero specs (UNSPECIFIED) gives the header's natural height before any
		// layout, and its negative becomes the hiding margin; for example, a 60 px header gives
		// headOffset -60.
		headView.measure(0, 0);
		headOffset = -headView.getMeasuredHeight();
		// Added before the XML children are inflated into this layout, so the header is child 0
		// and the content becomes child 1.
		addView(headView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// headParams doubles as a done-once flag: the first layout hides the header and finds the
		// content child, and later layouts skip this.
		if (headParams == null)
			initScrollChild();
	}

	public void setOnFreshListener(OnFreshListener onFreshListener) {
		this.freshListener = onFreshListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 正在刷新，拦截滑动
		if (refreshing)
			return true;
		if (listView != null)
			updateAtTop();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN :
				startY = ev.getRawY();
				downY = ev.getRawY();
				startX = ev.getRawX();
				break;
			case MotionEvent.ACTION_MOVE :
				float moveY = ev.getRawY();
				float moveX = ev.getRawX();
				int offsetY = (int) (moveY - startY);
				int offsetX = (int) (moveX - startX);
				boolean isScrollTop;
				if (listView != null) {
					// While a LeftSlipListView row has its menu open, the gesture is left to the
					// list.
					if (listView instanceof LeftSlipListView) {
						if (((LeftSlipListView) listView).isMenuOpen()) {
							return false;
						}
					}
					isScrollTop = atTop;
				} else {
					isScrollTop = (scrollView.getScrollY() == 0);
				}
				// Only a downward move that is more vertical than horizontal, with the content at
				// its top, is taken; dy 30 with dx 10 is taken, dy 30 with dx 40 is not.
				if (offsetY > 0 && isScrollTop && offsetY > Math.abs(offsetX))
					return true;
			default :
				break;
		}
		return false;
	}
	private float startX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing)
			return true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE : {
				int offsetY = (int) (event.getRawY() - startY);
				// Pushing back up while the header is within 5 px of hidden snaps it shut and
				// rewrites the event as UP, ending the pull.
				if (offsetY < 0
						&& (headParams.topMargin > headOffset - 5 && headParams.topMargin < headOffset
								+ 5)) {
					headParams.topMargin = headOffset;
					headView.setLayoutParams(headParams);
					event.setAction(MotionEvent.ACTION_UP);
					return true;
				}
				// The header follows a third of the finger travel using integer division: a 90 px
				// drag gives 360/12 = 30, so with headOffset -60 the top margin becomes -30.
				int margin = offsetY * 4 / 12;
				headParams.topMargin = headOffset + margin;
				headView.setLayoutParams(headParams);
				break;
			}
			case MotionEvent.ACTION_UP :
				handler.postDelayed(refreshRunnable, 100);
				break;
			default :
				break;
		}
		return false;
	}

	private void initScrollChild() {
		headParams = (LinearLayout.LayoutParams) headView.getLayoutParams();
		headParams.topMargin = headOffset;
		headView.setLayoutParams(headParams);
		if (getChildAt(1) instanceof ScrollView)
			scrollView = (ScrollView) getChildAt(1);
		else if (getChildAt(1) instanceof ListView) {
			listView = (ListView) getChildAt(1);
		} else
			throw new IllegalArgumentException("下拉刷新只能包含一个子控件，而且该子控件必须为listview或者scrollView");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(refreshRunnable);
	}

	public void startRefresh() {
		// loading blocks repeat calls until a run of the runnable reaches the onRefresh call with
		// a listener set.
		if (!loading) {
			Log.e("tttext", "cabn");
			handler.postDelayed(refreshRunnable, 500);
			loading = true;
		}
	}

	/**
	 * Each run moves the header one step toward hidden or fully shown and reposts itself until it
	 * arrives, with smaller steps near the end. With a 60 px header, a margin of at least 180
	 * moves 40, a margin above 60 moves 20, and anything else moves 10. A margin of -30 goes to
	 * -40, -50 and -60, then stops hidden. A margin of 100 goes 80, 60, 50 and on to 0, then calls
	 * onRefresh.
	 */
	private Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			refreshing = true;
			if (headParams != null) {
				if (headParams.topMargin == headOffset) {
					headView.setLayoutParams(headParams);
					refreshing = false;
					return;
				}
				int offset;// 偏移量
				if (headParams.topMargin >= -headOffset * 3) {
					offset = 40;
				} else if (headParams.topMargin < -headOffset * 3
						&& headParams.topMargin > -headOffset) {
					offset = 20;
				} else {
					offset = 10;
				}
				// A 10 px step that would pass the hidden position clamps there and ends the
				// animation.
				if (offset == 10 && (headParams.topMargin - offset) < headOffset) {
					refreshing = false;
					headParams.topMargin = headOffset;
					headView.setLayoutParams(headParams);
					return;
				}
				headParams.topMargin = headParams.topMargin - offset;
				headView.setLayoutParams(headParams);
				// Landing within one step of 0 snaps the header fully into view and fires the
				// listener; loading is cleared only when a listener exists.
				if (headParams.topMargin > -offset && headParams.topMargin < offset) {
					headParams.topMargin = 0;
					headView.setLayoutParams(headParams);
					if (freshListener != null) {
						freshListener.onRefresh();
						loading = false;
					}
				} else {
					handler.post(refreshRunnable);
				}
			}
		}
	};

	private void updateAtTop() {
		headView.setVisibility(View.VISIBLE);
		View child = listView.getChildAt(0);
		if (child == null) {
			atTop = true;
			return;
		}
		int visiblePos = listView.getFirstVisiblePosition();
		if (visiblePos == 0 && child.getTop() == 0) {
			atTop = true;
		} else if (headOffset != headParams.topMargin) {
			atTop = true;
		} else
			atTop = false;
	}

	public interface OnFreshListener {
		void onRefresh();
	}
}
