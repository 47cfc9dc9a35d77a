/*
 * Gallery that ignores flings and takes over a touch sequence only once a move is mostly
 * horizontal, so vertical drags stay with its children.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;

public class GuideGallery extends Gallery {

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    private int touchSlop;
    private float downX, downY;

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false without calling super means a fling starts no Gallery fling.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        boolean isEvenDispatch = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (downX - x);
                int deltaY = (int) (downY - y);
                // Integer division: deltaY/deltaX is 0 exactly when |deltaY| < |deltaX|, so 20/30
                // = 0 intercepts and 40/30 = 1 does not; the touchSlop test runs first, so deltaX
                // is never 0 here.
                boolean compareX_Y = Math.abs(deltaX) > touchSlop && Math.abs(deltaY / deltaX) < 1;
                if (compareX_Y) {
                    isEvenDispatch = true;
                }
                break;
        }

        return isEvenDispatch;
    }
}
