/*
 * A banner pager that turns to the next page every 3 seconds through a task posted on a Handler,
 * and interprets taps itself. Lifting a finger left or right of the centred page moves one page
 * back or forward, while a short, quick tap on the centre page reports the current index to the
 * header click listener. Auto-play stops on touch down and on detach. It restarts on touch up or
 * cancel, and on attach once URLs are set.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentarix.appstore.adapter.BannerAdapter;
import com.rentarix.appstore.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ClipViewPager extends ViewPager {

	private Context context;
    public boolean pressed = false ;
    public boolean clicked = false;
    private long downTime;
    private int downX;
    
    private Handler handler = null;    //使用Handler来实现翻页的功能   
    private AutoPlayTask autoPlay = null;    //自动翻页，通过Handler让其自动执行   
	
	private List<String> imageUrls;

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        init() ;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	if(event.getAction() == MotionEvent.ACTION_DOWN )
    	{
    		// Auto-play pauses while a finger is down so the timer cannot turn the page
    		// mid-gesture; ACTION_UP and ACTION_CANCEL restart it.
    		autoPlay.stop();
    		downX = (int)event.getX();
    		downTime = System.currentTimeMillis();
    		pressed = true ;
    		clicked = false ;
    	}
    	if(event.getAction() == MotionEvent.ACTION_UP)
    	{
    		autoPlay.start();
    		View view = findChildAt(event);
    		if(view!= null)
    		{
    			int curx = (int) event.getRawX();
    			// The centre page spans half the screen width plus or minus half the page width: a
    			// 1080px screen and an 800px page give 140 to 940, so lifting at raw x 100 goes
    			// back one page.
    			int leftWidth = ScreenUtil.getScreenWidth() / 2 - view.getWidth()/ 2 ;
    			int rightWidth = ScreenUtil.getScreenWidth() / 2 + view.getWidth()/ 2 ;
    			if( curx < leftWidth)
    			{
    				setCurrentItem(getCurrentItem() -1) ;
    			}else if(curx > rightWidth)
    			{
    				setCurrentItem(getCurrentItem() +1) ;
    			}else{
    				clicked = true ;
    			}
    		}
    		pressed = false ;
        	int upX = (int)event.getX();
    		long upTime = System.currentTimeMillis() ;
    		// A header click needs the up inside the centre band, at most 20px of horizontal
    		// drift, and under 500ms since the down.
    		if(Math.abs(downX - upX) <= 20
    				&& (upTime - downTime) < 500 && clicked)
    		{
    			if (headerClickListener != null)
    			{
    				// The current item is taken modulo the URL count so the listener gets an index
    				// into imageUrls; item 7 with 3 URLs reports 1.
    				headerClickListener.onItemClick(this.getCurrentItem() % imageUrls.size());
    			}
    		}
    	}
    	if( event.getAction() == MotionEvent.ACTION_CANCEL )
    	{
    		pressed = false ;
    		autoPlay.start();
    	}
        return super.dispatchTouchEvent(event);
    }
    
    private void init() {
    	autoPlay = new AutoPlayTask();
    	handler = new Handler();
    	imageUrls = new ArrayList<String>();
	}
    
    /**
     * Returns the first child whose on-screen rectangle strictly contains the raw touch point, or
     * null; a point on an edge matches nothing.
     */
    private View findChildAt(MotionEvent ev) {
    	View view = null ;
    	int childCount = getChildCount() ;
    	for(int i = 0 ; i < childCount ; i ++)
    	{
    		view = getChildAt(i);
    		int[] location = new int[2];
    		view.getLocationOnScreen(location);
    		int left = location[0];
    		int right = left + view.getWidth();
    		int top = location[1];
    		int bottom = top + view.getHeight();
    		if (ev.getRawX() > left && ev.getRawX() < right && ev.getRawY() > top && ev.getRawY() < bottom)
    		{
    			return view;
    		}
    	}
		return null;
	}
	
	public void setImgUrlData(List<String> images){
		imageUrls.clear();
		imageUrls.addAll(images);
		BannerAdapter adapter = new BannerAdapter(context);
		adapter.setImages(imageUrls);
		setAdapter(adapter);
		startAutoPlay();
	}
	
	public void startAutoPlay(){
		autoPlay.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!imageUrls.isEmpty()) {
			autoPlay.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		autoPlay.stop();
		super.onDetachedFromWindow();
	}
	
	/**
	 * 定时任务，延迟3sec执行
	 */
	private class AutoPlayTask implements Runnable {
	   /**
	    * Guards against double scheduling: start does nothing while running, stop does nothing
	    * while stopped, and run reposts itself only while the flag is set.
	    */
	   boolean flag = false;
	   public void start() {
		   if (!flag) {
			   flag = true;
			   // Removing first keeps at most one pending post of this task.
			   handler.removeCallbacks(this) ;
			   handler.postDelayed(this, 3000);
		   }
	    }
	   
	    public void stop() {
	       if (flag) {
	    	   handler.removeCallbacks(this) ; 
	           flag = false;
	       }
	    }

	    @Override
	    public void run() {
	    	if (flag) {
	    		setCurrentItem(getCurrentItem() + 1);
	            handler.postDelayed(this, 3000);
	        }
	    }
	 }
	
	//定义 onHeaderViewClickListener 接口
	public interface OnHeaderViewClickListener {
		void onItemClick(int position);
	}
	
	private OnHeaderViewClickListener headerClickListener ;
	
	public void setOnHeaderViewClickListener(OnHeaderViewClickListener  mListener) {
		headerClickListener = mListener ;
	}
	
}
