/*
 * Plugs an embedded playback fragment into the AdPlayer lifecycle. initPlayer adds a layout to the
 * media player view and finds the fragment in it, then calls the base class. The su_original*
 * hooks pass seek, stop, prepare, start and pause on to that fragment, or do nothing or return 0
 * when no fragment is held. Playback events come back through the inner listener set in
 * su_originalInit. That listener updates mCurrentStatus and either gives a deferred notification
 * to mMironoAdEventListener or runs it at once. release drops the fragment reference, while
 * recycle releases the fragment but keeps the reference and clears only the fragment manager.
 */
package com.mirono.player.lib.core.sohu;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.MResource;
import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;
import com.sohutv.tv.player.interfaces.impl.SohuTVPlayFragment;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;

public class SohuPlayer extends AdPlayer {
	
	private SohuTVPlayFragment mPlayer = null;
	
	private FragmentManager mFragmentManager = null;
	
	private View mLayout = null;
	
	
	@Override
	public void initPlayer(MironoMediaPlayer mediaPlayer,
					Context context, MironoMediaPlayerListener l,IPlayReport report) {
		
		// The layout is inflated and added to mediaPlayer only on the first call. Later calls
		// reuse it and only make it visible again, so repeated init does not stack duplicate
		// views.
		if(mLayout == null){
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout == null");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
			int layoutId = MResource.getIdByName(context, "layout", "cs_vooleplayer_sohu");
			LogUtil.d("SohuPlayer-->initPlayer-->layoutId-->"+layoutId);
	        mLayout = inflater.inflate(layoutId, null);
	        mediaPlayer.addView(mLayout, new RelativeLayout.LayoutParams(
							        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		}else{
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout != null");
		}
		
		mLayout.setVisibility(View.VISIBLE);
		
		
		// context must be a FragmentActivity, or this cast throws ClassCastException.
		mFragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
		
		int playerId = MResource.getIdByName(context, "id", "play_fragment");
		LogUtil.d("SohuPlayer-->initPlayer-->playerId-->"+playerId);
		
		// If no fragment has the id play_fragment, mPlayer stays null and the null checks below
		// turn every hook into a no-op or a zero result.
		mPlayer = (SohuTVPlayFragment)mFragmentManager.findFragmentById(playerId);
		// mPlayer is set before the base init, so any hook the base class calls from here already
		// sees the fragment.
		super.initPlayer(mediaPlayer, context, l,report);
	}
	

	@Override
	protected void su_originalSeek(int msec) {
		if(mPlayer != null){
			LogUtil.d("SohuPlayer-->su_originalSeek");
			mPlayer.seekTo(msec);
		}

	}

	@Override
	protected void su_originalStop() {
		if(mPlayer != null){
			LogUtil.d("SohuPlayer-->su_originalStop");
			mPlayer.stop();
		}
	}

	@Override
	protected void su_originalInit(Context context) {
		if(mPlayer != null){
			LogUtil.d("SohuPlayer-->su_originalInit");
			// The listener is only registered when the fragment was found; without it no playback
			// events reach the base class.
			mPlayer.setPlayerCallback(new SohuPlayerListener());
		}
	}

	@Override
	protected void su_originalPrepare(Ad ad) {
		
		if(mPlayer != null){
			// Any exception from reading or setting the URL is logged and swallowed, so a bad ad
			// leaves the fragment unprepared and the caller gets no error.
			try{
				String url = ad.getPlayUrl();
				LogUtil.d("SohuPlayer-->su_originalPrepare-->url-->"+url);
				mPlayer.setVideoParam(url);
			}catch(Exception e){
				LogUtil.d("SohuPlayer-->su_originalPrepare-->exception-->"+e.toString());
			}
		}
	}

	@Override
	protected void su_originalStart() {
		if(mPlayer != null){
			LogUtil.d("SohuPlayer-->su_originalStart");
			mPlayer.start();
		}
	}

	@Override
	protected void su_originalPause() {
		if(mPlayer != null){
			LogUtil.d("SohuPlayer-->su_originalPause");
			mPlayer.pause();
		}
	}

	@Override
	protected int su_originalGetDuration() {
		if(mPlayer != null){
			int ret = mPlayer.getDuration();
			LogUtil.d("SohuPlayer-->su_originalGetDuration-->status-->"+ mCurrentStatus+"-->time-->"+ret);
			return ret;
		}
		return 0;
	}

	@Override
	protected int su_originalGetCurrentPosition() {
		if(mPlayer != null){
			return mPlayer.getCurrentPosition();
		}
		return 0;
	}
	
	@Override
	protected void su_originalReset() {
		LogUtil.d("SohuPlayer-->su_originalReset");
		if(mPlayer != null){
			// Reset releases the fragment's playback but keeps the reference, so the same fragment
			// can be prepared again.
			mPlayer.onRelease();
		}
	}
	
	
	@Override
	public void release() {
		if(mPlayer != null){
			LogUtil.d("SohuPlayer-->release");
			mPlayer.onRelease();
			// Clearing the reference makes all later hooks no-ops until initPlayer looks the
			// fragment up again.
			mPlayer = null;
		}
		super.release();
	}
	
	@Override
	public void recycle() {
		LogUtil.d("SohuPlayer-->recycle");
		if(mPlayer != null){
			mPlayer.onRelease();
		}
		// mPlayer is kept here; only the fragment manager is dropped and fetched again by the next
		// initPlayer.
		mFragmentManager = null;
	}

	
	/**
	 * A non-static inner class, so the callbacks can reach the outer notify methods and
	 * mCurrentStatus.
	 */
	public class SohuPlayerListener implements ISohuTVPlayerCallback{

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			LogUtil.d("SohuPlayer-->onBufferingUpdate-->percent-->"+percent);
			notifyOnBufferingUpdate(percent);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			
			LogUtil.d("SohuPlayer-->onCompletion");
			
			// The notification is wrapped so that, when an ad event listener exists, that listener
			// decides when the base completion notification runs.
			Runnable runnable  = new Runnable() {
				@Override
				public void run() {
					notifyOnCompletion();
				}
			};
			
			if(mMironoAdEventListener != null){
				mMironoAdEventListener.onCompletion(runnable);
			}
			else{
				runnable.run();
			}
			
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LogUtil.d("SohuPlayer-->onError-->what-->"+what+"-->extra-->"+extra);
			
			// With an ad event listener, its result is returned as is, and neither the Error
			// status nor notifyOnError is applied here.
			if(mMironoAdEventListener != null){
				return mMironoAdEventListener.onError(what,extra);
			}else{
				mCurrentStatus = IPlayer.Status.Error;
				return notifyOnError(what, extra);
			}
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			LogUtil.d("SohuPlayer-->onInfo-->what-->"+what+"-->extra-->"+extra);
			if(mMironoAdEventListener != null){
				// The ad listener's own result is ignored; the base class is notified and decides
				// the return value either way.
				mMironoAdEventListener.onInfo( what, extra);
			}
			return notifyOnInfo(what,extra);
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			LogUtil.d("SohuPlayer-->onPrepared");
			// The status becomes Prepared at once, even if the ad listener delays the prepared
			// notification.
			mCurrentStatus  = IPlayer.Status.Prepared;
			
			Runnable runnable  = new Runnable() {
				@Override
				public void run() {
					notifyOnPrepared();
				}
			};
			if(mMironoAdEventListener != null){
				mMironoAdEventListener.onPrepared(runnable);
			}
			else{
				runnable.run();
			}
		}


		@Override
		public void OnSeekCompleteListener() {
			LogUtil.d("SohuPlayer-->onSeekComplete");
			notifyOnSeekComplete();
		}


		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			LogUtil.d("SohuPlayer-->onVideoSizeChanged");
		}


		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			LogUtil.d("SohuPlayer-->surfaceChanged");
			
		}


		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LogUtil.d("SohuPlayer-->surfaceCreated");
			
		}


		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LogUtil.d("SohuPlayer-->surfaceDestroyed");
			
		}
		
		
		
	}

	@Override
	public void setLooping(boolean looping) {
		if(mPlayer != null){
			mPlayer.setRetainInstance(true);
		}
	}


	@Override
	protected boolean isLive() {
		// This source is treated as on-demand, not live.
		return false;
	}




	@Override
	public int getVideoHeight() {
		if(mPlayer != null){
			return mPlayer.getVideoHeight();
		}
		return 0;
	}


	@Override
	public int getVideoWidth() {
		if(mPlayer != null){
			return mPlayer.getVideoWidth();
		}
		return 0;
	}


	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if(mPlayer != null){
			// Only the left volume is used, rounded to an int: 0.4 gives 0 and 0.6 gives 1.
			mPlayer.setVolume(Math.round(leftVolume));
		}

		
	}
}
