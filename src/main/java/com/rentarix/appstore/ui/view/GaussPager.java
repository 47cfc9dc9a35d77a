/*
 * Collapsing header with sticky tabs: this vertical layout holds a header, a tab bar and a
 * ViewPager found by id. It scrolls itself between 0 and headerHeight, so the header slides off
 * while the tabs stay and the pager fills the rest. On each move, onInterceptTouchEvent decides
 * whether the whole layout scrolls or the current page's scrollable child keeps the gesture;
 * getCurrentScrollView finds that child by tag. onTouchEvent scrolls with the finger and hands the
 * release velocity to an OverScroller. computeScroll steps that fling through the clamping
 * scrollTo and reports each frame's position to the listener.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.rentarix.appstore.R;

public class GaussPager extends LinearLayout {
    private ViewPager viewPager;
    private ViewGroup headerView, scrollableChild;
    private View tabsView;
    private float lastY;
    private int headerHeight;
    private OnPagerScrollListener scrollListener;
    /**
     * True only when the header is fully scrolled away; the intercept rules read it to decide
     * whether the inner scrolling view may scroll.
     */
    private boolean atHeaderLimit = false;
    private OverScroller scroller;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * Shared by both touch methods: set once movement passes touchSlop, and cleared on up or
     * cancel.
     */
    private boolean dragging;

    private VelocityTracker velocityTracker;

    public interface OnPagerScrollListener {
        void onScrollChanged(int scrollY, int headerHeight);
    }


    public GaussPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = (ViewGroup) findViewById(R.id.game_detail_header);
        tabsView = findViewById(R.id.rl_title_tabs);

        View pager = findViewById(R.id.label_pager);
        if (pager instanceof ViewPager) {
            this.viewPager = (ViewPager) pager;
        } else {
            throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Pager height is total height minus the tab bar, so once the header is scrolled away the
        // tabs and pager fill the view exactly; the value is assigned after this pass has already
        // measured the children.
        viewPager.getLayoutParams().height = getMeasuredHeight() - tabsView.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header height is the scroll range, and both scrollTo and fling cap at it.
        headerHeight = headerView.getMeasuredHeight();
    }

    public void setGaussPagerScrollChangeListener(OnPagerScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                // Refreshes scrollableChild for the page shown now, since the user may have
                // changed pages since the last gesture.
                getCurrentScrollView();
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;
                    if (scrollableChild instanceof ScrollView) {
                        // The layout takes the gesture while the header still partly shows. Once
                        // the header is collapsed, it takes the gesture only when the inner
                        // ScrollView is at its top and the finger moves down, which starts
                        // revealing the header; otherwise the child scrolls.
                        if (!atHeaderLimit || (scrollableChild.getScrollY() == 0 && atHeaderLimit && dy > 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            // Resetting lastY here makes onTouchEvent measure from the point of
                            // interception rather than from the down.
                            lastY = y;
                            return true;
                        }
                    } else if (scrollableChild instanceof ListView) {
                        ListView _listView = (ListView) scrollableChild;
                        View firstChild = _listView.getChildAt(_listView.getFirstVisiblePosition());
                        // The same rule applies to ListView and GridView, with a child-top test in
                        // place of getScrollY(); once the header is collapsed, a missing child
                        // means no intercept.
                        if (!atHeaderLimit || (firstChild != null && firstChild.getTop() == 0 && atHeaderLimit && dy > 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            return true;
                        }
                    } else if (scrollableChild instanceof GridView) {
                        GridView _gridView = (GridView) scrollableChild;
                        View firstChild = _gridView.getChildAt(_gridView.getFirstVisiblePosition());
                        if (!atHeaderLimit || (firstChild != null && firstChild.getTop() == 0 && atHeaderLimit && dy > 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * For either fragment adapter, instantiateItem at the current index supplies the page
     * fragment, and the scrollable view is the one tagged with the R.string.scrollview text. Other
     * adapters, or a page without a view yet, leave the previous scrollableChild in place.
     */
    private void getCurrentScrollView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fadapter = (FragmentPagerAdapter) adapter;
            Fragment item = (Fragment) fadapter.instantiateItem(viewPager, currentItem);
            if (item.getView() != null) {
                scrollableChild = (ViewGroup) item.getView().findViewWithTag(getResources().getString(R.string.scrollview));
            }
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fsAdapter = (FragmentStatePagerAdapter) adapter;
            Fragment item = (Fragment) fsAdapter.instantiateItem(viewPager, currentItem);
            if (item.getView() != null) {
                scrollableChild = (ViewGroup) item.getView().findViewWithTag(getResources().getString(R.string.scrollview));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling so the content stays under the finger.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                return true;

            case MotionEvent.ACTION_MOVE: {
                float dy = y - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Content follows the finger: moving down (dy > 0) lowers scrollY and reveals
                    // the header, and scrollTo clamps the result.
                    scrollBy(0, (int) -dy);  // 滚动
                    // When an upward move finishes collapsing the header, the event is re-sent as
                    // a DOWN through dispatchTouchEvent. This restarts the gesture so the child
                    // under the finger can receive the next moves, which the intercept no longer
                    // takes.
                    if (getScrollY() == headerHeight && dy < 0) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                    }
                }
                lastY = y;
            }
            break;
            case MotionEvent.ACTION_UP: {
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // The sign is flipped because an upward flick has negative velocity but must
                    // raise scrollY: -2000 px/s becomes fling(2000), which heads toward
                    // headerHeight.
                    fling(-velocityY);
                }
                recycleVelocityTracker();
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
            }
            break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 快速滑动
     * @param velocityY
     */
    public void fling(int velocityY) {
        // Bounds x to 0 and y to 0..headerHeight, so a fling cannot leave the header range;
        // invalidate makes computeScroll run on the next draw.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, headerHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and fling frames, is clamped here: with headerHeight
        // 300, y -20 becomes 0 and y 350 becomes 300.
        if (y < 0) {
            y = 0;
        }
        if (y > headerHeight) {
            y = headerHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        if (headerHeight - getScaleY() < headerHeight / 2) {
            return;
        }
        atHeaderLimit = getScrollY() == headerHeight ? true : false;
    }

    @Override
    public void computeScroll() {

        // Called on every draw pass, so the listener hears each position; there is no null check,
        // so a listener must be set before the view draws.
        scrollListener.onScrollChanged(getScrollY(), headerHeight);
        if (scroller.computeScrollOffset()) {
            // Each frame advances the fling, moves through the clamping scrollTo, and invalidates
            // to schedule the next frame until the scroller finishes.
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // Nulling after recycle makes the next gesture obtain a fresh tracker.
            velocityTracker = null;
        }
    }


}
