/*
 * ListView whose rows reveal a menu by swiping left: each row is a ViewGroup with content as child
 * 0 and the menu as child 1, and a negative leftMargin on the content slides it over. handleDown
 * picks the touched row and its params, handleSlideMove shifts the content by half the finger
 * travel up to the menu width, and handleSlideUp snaps it open or shut. The fields carry the
 * chosen row from one event to the next, and FreshLayout reads isMenuOpen to leave gestures alone
 * while a menu is open.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

public class LeftSlipListView extends ListView {

    private int downX, downY; // 触摸下拉焦点坐标
    private int menuWidth; // 菜单宽
    private boolean menuOpen; // 菜单状态
    private ViewGroup itemView; // 触摸的item布局
    private LinearLayout.LayoutParams contentParams; // item布局参数
    /**
     * Leftward shift of the row at the last release; a later rightward move reads it to decide
     * autoClose.
     */
    int menuOffset = 0;// 滑动距离
    /**
     * When false, the next release that closes the menu does not pass the up event on to ListView.
     */
    private boolean autoClose = true;// 自动关闭
    private int screenWidth;// 屏幕宽

    public LeftSlipListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSlipListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        // Row content is later sized to this width, so the menu starts off screen to the right.
        screenWidth = displaymetrics.widthPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                return handleSlideMove(ev);
            case MotionEvent.ACTION_UP:
                if (!handleSlideUp())
                    return false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        if (menuOpen) {
            closeMenu();
        }
        this.downX = (int) ev.getX();
        this.downY = (int) ev.getY();
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index; a miss gives an index for which getChildAt returns null.
        itemView = (ViewGroup) getChildAt(pointToPosition(downX, downY) - getFirstVisiblePosition());
        if (itemView != null) {
            // The menu's layout width must be a fixed pixel size, since it bounds the slide.
            menuWidth = itemView.getChildAt(1).getLayoutParams().width;
            contentParams = (LinearLayout.LayoutParams) itemView.getChildAt(0).getLayoutParams();
            contentParams.width = screenWidth;
            itemView.getChildAt(0).setLayoutParams(contentParams);
        }
    }

    private boolean handleSlideMove(MotionEvent ev) {
        int ex = (int) ev.getX();
        int ey = (int) ev.getY();
        // Only a mostly horizontal move is handled here; a vertical one goes to ListView so the
        // list scrolls.
        if (Math.abs(ex - downX) > Math.abs(ey - downY)) {
            if (ex < downX) {
                // Content moves half the finger travel, capped at the menu width: a 120 px drag
                // gives -60, and with a 100 px menu a 300 px drag gives -150, clamped to -100.
                int marginLeft = (ex - downX) / 2;
                if (-marginLeft >= menuWidth) {
                    marginLeft = -menuWidth;
                }
                if (contentParams != null) {
                    contentParams.leftMargin = marginLeft;
                }
                if (itemView != null) {
                    itemView.getChildAt(0).setLayoutParams(contentParams);
                }
            }
            else {
                // A rightward move closes the menu, and autoClose becomes false when the row was
                // shifted at the previous release.
                closeMenu();
                if (menuOffset != 0) {
                    autoClose = false;
                }
                else
                    autoClose = true;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean handleSlideUp() {

        if (contentParams != null && -contentParams.leftMargin > 0) {
            menuOffset = -contentParams.leftMargin;
        }

        if (contentParams != null) {
            // A row released at least half the menu width out snaps fully open: with a 200 px
            // menu, -120 opens to -200 while -60 closes.
            if (-contentParams.leftMargin >= menuWidth / 2) {
                contentParams.leftMargin = -menuWidth;
                if (itemView != null) {
                    itemView.getChildAt(0).setLayoutParams(contentParams);
                }
                menuOpen = true;
            }
            else if (-contentParams.leftMargin > 0 && -contentParams.leftMargin < 2) {
                menuOpen = true;
            }
            else {
                closeMenu();
                if (autoClose) {
                    return true;
                }
                else
                    autoClose = true;
                menuOpen = true;
            }
        }
        else if (itemView != null) {
            itemView.getChildAt(0).setLayoutParams(contentParams);
        }

        // false makes onTouchEvent skip ListView's up handling, so an opening swipe does not also
        // count as a click.
        return false;
    }

    /**
     * Resets the margin only once contentParams exist from an earlier down on an item.
     */
    public void closeMenu() {
        if (contentParams != null) {
            contentParams.leftMargin = 0;
        }
        if (itemView != null) {
            itemView.getChildAt(0).setLayoutParams(contentParams);
        }
        menuOpen = false;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }
}
