/*
 * ScrollView that, on each scroll change, first tells an optional bottom listener when the visible
 * area reaches the end of the content. It then forwards the same change to an optional scroll
 * listener.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 重写 ScrollView
 * 
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnBottomListener bottomListener;
    /**
     * 记录scrollview的滚动距离
     */
    private OnScrollChangedListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 判断是否滑到底部
        if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
            if (bottomListener != null) {
                bottomListener.onBottomReached();
            }
        }
        if (scrollListener != null)
            scrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 设置滚动接口
     * 
     */
    public interface OnBottomListener {

        /* 触底事件 */
        void onBottomReached();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setBottomListener(OnBottomListener listener) {
        this.bottomListener = listener;
    }

    public void setScrollListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

}
